package com.ixtefen.game.fomvn;

public final class R {
        public static final class styleable {

	             public static final int com_facebook_friend_picker_fragment_multi_select = 0;
	             public static final int[] com_facebook_friend_picker_fragment = new int[] {
	                 com.ixtefen.game.fomvn.R.attr.multi_select
	             };


	             public static final int com_facebook_like_view_foreground_color = 0;


	             public static final int com_facebook_like_view_object_id = 1;


	             public static final int com_facebook_like_view_style = 2;


	             public static final int com_facebook_like_view_auxiliary_view_position = 3;


	             public static final int com_facebook_like_view_horizontal_alignment = 4;
	             public static final int[] com_facebook_like_view = new int[] {
	                 com.ixtefen.game.fomvn.R.attr.foreground_color,
	                 com.ixtefen.game.fomvn.R.attr.object_id,
	                 com.ixtefen.game.fomvn.R.attr.style,
	                 com.ixtefen.game.fomvn.R.attr.auxiliary_view_position,
	                 com.ixtefen.game.fomvn.R.attr.horizontal_alignment
	             };


	             public static final int com_facebook_login_view_confirm_logout = 0;


	             public static final int com_facebook_login_view_fetch_user_info = 1;


	             public static final int com_facebook_login_view_login_text = 2;


	             public static final int com_facebook_login_view_logout_text = 3;
	             public static final int[] com_facebook_login_view = new int[] {
	                 com.ixtefen.game.fomvn.R.attr.confirm_logout,
	                 com.ixtefen.game.fomvn.R.attr.fetch_user_info,
	                 com.ixtefen.game.fomvn.R.attr.login_text,
	                 com.ixtefen.game.fomvn.R.attr.logout_text
	             };


	             public static final int com_facebook_picker_fragment_show_pictures = 0;


	             public static final int com_facebook_picker_fragment_extra_fields = 1;


	             public static final int com_facebook_picker_fragment_show_title_bar = 2;


	             public static final int com_facebook_picker_fragment_title_text = 3;


	             public static final int com_facebook_picker_fragment_done_button_text = 4;


	             public static final int com_facebook_picker_fragment_title_bar_background = 5;


	             public static final int com_facebook_picker_fragment_done_button_background = 6;
	             public static final int[] com_facebook_picker_fragment = new int[] {
	                 com.ixtefen.game.fomvn.R.attr.show_pictures,
	                 com.ixtefen.game.fomvn.R.attr.extra_fields,
	                 com.ixtefen.game.fomvn.R.attr.show_title_bar,
	                 com.ixtefen.game.fomvn.R.attr.title_text,
	                 com.ixtefen.game.fomvn.R.attr.done_button_text,
	                 com.ixtefen.game.fomvn.R.attr.title_bar_background,
	                 com.ixtefen.game.fomvn.R.attr.done_button_background
	             };


	             public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;


	             public static final int com_facebook_place_picker_fragment_results_limit = 1;


	             public static final int com_facebook_place_picker_fragment_search_text = 2;


	             public static final int com_facebook_place_picker_fragment_show_search_box = 3;
	             public static final int[] com_facebook_place_picker_fragment = new int[] {
	                 com.ixtefen.game.fomvn.R.attr.radius_in_meters,
	                 com.ixtefen.game.fomvn.R.attr.results_limit,
	                 com.ixtefen.game.fomvn.R.attr.search_text,
	                 com.ixtefen.game.fomvn.R.attr.show_search_box
	             };


	             public static final int com_facebook_profile_picture_view_preset_size = 0;


	             public static final int com_facebook_profile_picture_view_is_cropped = 1;
	             public static final int[] com_facebook_profile_picture_view = new int[] {
	                 com.ixtefen.game.fomvn.R.attr.preset_size,
	                 com.ixtefen.game.fomvn.R.attr.is_cropped
	             };
        }
        public static final class xml {
        	public static int components=0x7f040000;
        	public static int nimble_log=0x7f040001;
        	public static int nimble_origin=0x7f040002;
        }
        public static final class style {
        	public static int com_facebook_loginview_default_style=0x7f090000;
        	public static int com_facebook_loginview_silver_style=0x7f090001;
        	public static int tooltip_bubble_text=0x7f090002;
        	public static int Theme_Transparent=0x7f090003;
        	public static int text_error_style=0x7f090004;
        	public static int text_success_style=0x7f090005;
        	public static int Theme_NoBackgroundFullscreen=0x7f090006;
        	public static int NotificationText=0x7f090007;
        	public static int NotificationTextShadow=0x7f090008;
        	public static int NotificationTitle=0x7f090009;
        	public static int ButtonBackground=0x7f09000a;
        	public static int NotificationTextSecondary=0x7f09000b;
        }
        public static final class string {
        	public static int app_name=0x7f050000;
        	public static int com_crashlytics_android_build_id=0x7f050001;
        	public static int com_facebook_dialogloginactivity_ok_button=0x7f050002;
        	public static int com_facebook_like_button_not_liked=0x7f050003;
        	public static int com_facebook_like_button_liked=0x7f050004;
        	public static int com_facebook_loginview_log_out_button=0x7f050005;
        	public static int com_facebook_loginview_log_in_button=0x7f050006;
        	public static int com_facebook_loginview_logged_in_as=0x7f050007;
        	public static int com_facebook_loginview_logged_in_using_facebook=0x7f050008;
        	public static int com_facebook_loginview_log_out_action=0x7f050009;
        	public static int com_facebook_loginview_cancel_action=0x7f05000a;
        	public static int com_facebook_logo_content_description=0x7f05000b;
        	public static int com_facebook_usersettingsfragment_log_in_button=0x7f05000c;
        	public static int com_facebook_usersettingsfragment_logged_in=0x7f05000d;
        	public static int com_facebook_usersettingsfragment_not_logged_in=0x7f05000e;
        	public static int com_facebook_placepicker_subtitle_format=0x7f05000f;
        	public static int com_facebook_placepicker_subtitle_catetory_only_format=0x7f050010;
        	public static int com_facebook_placepicker_subtitle_were_here_only_format=0x7f050011;
        	public static int com_facebook_picker_done_button_text=0x7f050012;
        	public static int com_facebook_choose_friends=0x7f050013;
        	public static int com_facebook_nearby=0x7f050014;
        	public static int com_facebook_loading=0x7f050015;
        	public static int com_facebook_internet_permission_error_title=0x7f050016;
        	public static int com_facebook_internet_permission_error_message=0x7f050017;
        	public static int com_facebook_requesterror_web_login=0x7f050018;
        	public static int com_facebook_requesterror_relogin=0x7f050019;
        	public static int com_facebook_requesterror_password_changed=0x7f05001a;
        	public static int com_facebook_requesterror_reconnect=0x7f05001b;
        	public static int com_facebook_requesterror_permissions=0x7f05001c;
        	public static int com_facebook_tooltip_default=0x7f05001d;
        	public static int com_facebook_image_download_unknown_error=0x7f05001e;
        	public static int nimble_configuration=0x7f050031;
        	public static int xperiaplayoptimized_content=0x7f050032;
        	public static int xperiaplay_content=0x7f050033;
        	public static int icon_name=0x7f050034;
        	public static int common_google_play_services_install_title=0x7f050035;
        	public static int common_google_play_services_install_text_phone=0x7f050036;
        	public static int common_google_play_services_install_text_tablet=0x7f050037;
        	public static int common_google_play_services_install_button=0x7f050038;
        	public static int common_google_play_services_enable_title=0x7f050039;
        	public static int common_google_play_services_enable_text=0x7f05003a;
        	public static int common_google_play_services_enable_button=0x7f05003b;
        	public static int common_google_play_services_update_title=0x7f05003c;
        	public static int common_google_play_services_update_text=0x7f05003d;
        	public static int common_google_play_services_network_error_title=0x7f05003e;
        	public static int common_google_play_services_network_error_text=0x7f05003f;
        	public static int common_google_play_services_invalid_account_title=0x7f050040;
        	public static int common_google_play_services_invalid_account_text=0x7f050041;
        	public static int common_google_play_services_unknown_issue=0x7f050042;
        	public static int common_google_play_services_unsupported_title=0x7f050043;
        	public static int common_google_play_services_unsupported_text=0x7f050044;
        	public static int common_google_play_services_update_button=0x7f050045;
        	public static int common_signin_button_text=0x7f050046;
        	public static int common_signin_button_text_long=0x7f050047;
        	public static int auth_client_using_bad_version_title=0x7f050048;
        	public static int auth_client_needs_enabling_title=0x7f050049;
        	public static int auth_client_needs_installation_title=0x7f05004a;
        	public static int auth_client_needs_update_title=0x7f05004b;
        	public static int auth_client_play_services_err_notification_msg=0x7f05004c;
        	public static int auth_client_requested_by_msg=0x7f05004d;
        	public static int kilobytes_per_second=0x7f05004e;
        	public static int time_remaining=0x7f05004f;
        	public static int time_remaining_notification=0x7f050050;
        	public static int notification_download_complete=0x7f050051;
        	public static int notification_download_failed=0x7f050052;
        	public static int select_google_account=0x7f050053;
        	public static int state_unknown=0x7f050054;
        	public static int state_idle=0x7f050055;
        	public static int state_fetching_url=0x7f050056;
        	public static int state_connecting=0x7f050057;
        	public static int state_downloading=0x7f050058;
        	public static int state_completed=0x7f050059;
        	public static int state_paused_network_unavailable=0x7f05005a;
        	public static int state_paused_network_setup_failure=0x7f05005b;
        	public static int state_paused_wifi_unavailable=0x7f05005d;
        	public static int state_paused_wifi_disabled=0x7f05005e;
        	public static int state_paused_by_request=0x7f05005c;
        	public static int state_paused_roaming=0x7f05005f;
        	public static int state_paused_sdcard_unavailable=0x7f050060;
        	public static int state_failed_unlicensed=0x7f050061;
        	public static int state_failed_fetching_url=0x7f050062;
        	public static int state_failed_sdcard_full=0x7f050063;
        	public static int state_failed_cancelled=0x7f050064;
        	public static int state_failed=0x7f050065;
        	public static int text_paused_cellular=0x7f050066;
        	public static int text_paused_cellular_2=0x7f050067;
        	public static int text_button_resume_cellular=0x7f050068;
        	public static int text_button_wifi_settings=0x7f050069;
        	public static int text_verifying_download=0x7f05006a;
        	public static int text_validation_complete=0x7f05006b;
        	public static int text_validation_failed=0x7f05006c;
        	public static int text_button_pause=0x7f05006d;
        	public static int text_button_resume=0x7f05006e;
        	public static int text_button_cancel=0x7f05006f;
        	public static int text_button_cancel_verify=0x7f050070;
        	public static int hello_world=0x7f050071;
        	public static int menu_settings=0x7f050072;
        	public static int s_picker_header_text=0x7f050020;
        	public static int txt_choose_provider=0x7f050022;
        	public static int picker_other_amount=0x7f050021;
        	public static int hud_network_error=0x7f050023;
        	public static int text_pay=0x7f050024;
        	public static int text_google_in_app_purchases=0x7f050025;
        	public static int txt_okay=0x7f050026;
        	public static int toppay=0x7f050027;
        	public static int zalsabex_sdk_label_garena_login=0x7f050028;
        	public static int txt_payment_purchase_success=0x7f050029;
        	public static int hud_billing_not_supported=0x7f05002a;
        	public static int payment=0x7f05002b;
        	public static int payment_item_promotion_text=0x7f05002c;
        	public static int payment_result_err=0x7f05002d;
        	public static int payment_result_amount=0x7f05002e;
        	public static int unable_to_launch_airpay=0x7f05002f;
        	public static int app_id=0x7f050030;
        	public static int airpay=0x7f05001f;
        }
        public static final class layout {
        	public static int com_facebook_friendpickerfragment=0x7f030000;
        	public static int com_facebook_login_activity_layout=0x7f030001;
        	public static int com_facebook_picker_activity_circle_row=0x7f030002;
        	public static int com_facebook_picker_checkbox=0x7f030003;
        	public static int com_facebook_picker_image=0x7f030004;
        	public static int com_facebook_picker_list_row=0x7f030005;
        	public static int com_facebook_picker_list_section_header=0x7f030006;
        	public static int com_facebook_picker_search_box=0x7f030007;
        	public static int com_facebook_picker_title_bar=0x7f030008;
        	public static int com_facebook_picker_title_bar_stub=0x7f030009;
        	public static int com_facebook_placepickerfragment=0x7f03000a;
        	public static int com_facebook_placepickerfragment_list_row=0x7f03000b;
        	public static int com_facebook_search_bar_layout=0x7f03000c;
        	public static int com_facebook_tooltip_bubble=0x7f03000d;
        	public static int com_facebook_usersettingsfragment=0x7f03000e;
        	public static int confirmation_popup=0x7f03000f;
        	public static int main=0x7f030010;
        	public static int nploginframe=0x7f030011;
        	public static int picker_denomination_item_view=0x7f030012;
        	public static int picker_item_view=0x7f030013;
        	public static int picker_separator=0x7f030014;
        	public static int picker_view=0x7f030015;
        	public static int status_bar_ongoing_event_progress_bar=0x7f030016;
        }
        public static final class id {
        	public static int small=0x7f060000;
        	public static int normal=0x7f060001;
        	public static int large=0x7f060002;
        	public static int standard=0x7f060003;
        	public static int box_count=0x7f060004;
        	public static int bottom=0x7f060005;
        	public static int center=0x7f060008;
        	public static int top=0x7f060007;
        	public static int inline=0x7f060006;
        	public static int left=0x7f060009;
        	public static int right=0x7f06000a;
        	public static int button=0x7f06000b;
        	public static int main_layout=0x7f06000c;
        	public static int menu_title=0x7f06000d;
        	public static int com_facebook_picker_list_view=0x7f06000e;
        	public static int com_facebook_picker_activity_circle=0x7f06000f;
        	public static int com_facebook_login_activity_progress_bar=0x7f060010;
        	public static int com_facebook_picker_row_activity_circle=0x7f060011;
        	public static int com_facebook_picker_checkbox=0x7f060012;
        	public static int com_facebook_picker_image=0x7f060013;
        	public static int com_facebook_picker_profile_pic_stub=0x7f060014;
        	public static int com_facebook_picker_title=0x7f060015;
        	public static int com_facebook_picker_checkbox_stub=0x7f060016;
        	public static int com_facebook_picker_list_section_header=0x7f060017;
        	public static int com_facebook_picker_top_bar=0x7f060018;
        	public static int com_facebook_picker_divider=0x7f06001a;
        	public static int com_facebook_picker_done_button=0x7f060019;
        	public static int com_facebook_picker_title_bar_stub=0x7f06001b;
        	public static int com_facebook_picker_title_bar=0x7f06001c;
        	public static int picker_subtitle=0x7f06001d;
        	public static int com_facebook_search_bar_view=0x7f06001e;
        	public static int com_facebook_picker_search_text=0x7f06001f;
        	public static int com_facebook_body_frame=0x7f060020;
        	public static int com_facebook_button_xout=0x7f060022;
        	public static int com_facebook_tooltip_bubble_view_top_pointer=0x7f060021;
        	public static int com_facebook_tooltip_bubble_view_text_body=0x7f060023;
        	public static int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f060024;
        	public static int com_facebook_usersettingsfragment_logo_image=0x7f060025;
        	public static int com_facebook_usersettingsfragment_profile_name=0x7f060026;
        	public static int com_facebook_usersettingsfragment_login_button=0x7f060027;
        	public static int success_panel=0x7f060028;
        	public static int icon_app_point_amount=0x7f060029;
        	public static int txt_app_point_amount=0x7f06002a;
        	public static int success_text=0x7f06002b;
        	public static int error_panel=0x7f06002c;
        	public static int error_text=0x7f06002d;
        	public static int btn_ok=0x7f06002e;
        	public static int statusText=0x7f06002f;
        	public static int downloaderDashboard=0x7f060030;
        	public static int progressAsFraction=0x7f060031;
        	public static int progressAsPercentage=0x7f060032;
        	public static int progressBar=0x7f060033;
        	public static int progressAverageSpeed=0x7f060034;
        	public static int progressTimeRemaining=0x7f060035;
        	public static int pauseButton=0x7f060036;
        	public static int cancelButton=0x7f060037;
        	public static int approveCellular=0x7f060038;
        	public static int buttonRow=0x7f06003b;
        	public static int textPausedParagraph1=0x7f060039;
        	public static int textPausedParagraph2=0x7f06003a;
        	public static int resumeOverCellular=0x7f06003c;
        	public static int wifiSettingsButton=0x7f06003d;
        	public static int main_progress_bar_layout=0x7f06003e;
        	public static int main_progress_bar=0x7f06003f;
        	public static int nplogin_layout=0x7f060040;
        	public static int picker_item_icon=0x7f060041;
        	public static int promotionTextIcon=0x7f060042;
        	public static int picker_item_desc=0x7f060043;
        	public static int currency_amount=0x7f060044;
        	public static int current_amount_icon=0x7f060045;
        	public static int currency_amount_button=0x7f060046;
        	public static int separator=0x7f060047;
        	public static int picker_header_text=0x7f060048;
        	public static int picker_item_list=0x7f060049;
        	public static int btn_footer=0x7f06004a;
        	public static int appIcon=0x7f06004c;
        	public static int notificationLayout=0x7f06004b;
        	public static int progress_text=0x7f06004d;
        	public static int title=0x7f06004e;
        	public static int time_remaining=0x7f06004f;
        	public static int progress_bar_frame=0x7f060050;
        	public static int progress_bar=0x7f060051;
        	public static int description=0x7f060052;
        }
        public static final class drawable {
        	public static int blue_btn=0x7f020000;
        	public static int com_facebook_button_blue=0x7f020001;
        	public static int com_facebook_button_blue_focused=0x7f020002;
        	public static int com_facebook_button_blue_normal=0x7f020003;
        	public static int com_facebook_button_blue_pressed=0x7f020004;
        	public static int com_facebook_button_check=0x7f020005;
        	public static int com_facebook_button_check_off=0x7f020006;
        	public static int com_facebook_button_check_on=0x7f020007;
        	public static int com_facebook_button_grey_focused=0x7f020008;
        	public static int com_facebook_button_grey_normal=0x7f020009;
        	public static int com_facebook_button_grey_pressed=0x7f02000a;
        	public static int com_facebook_button_like=0x7f02000b;
        	public static int com_facebook_button_like_background=0x7f02000c;
        	public static int com_facebook_button_like_background_selected=0x7f02000d;
        	public static int com_facebook_button_like_icon=0x7f02000e;
        	public static int com_facebook_button_like_icon_selected=0x7f02000f;
        	public static int com_facebook_button_like_pressed=0x7f020010;
        	public static int com_facebook_button_like_selected=0x7f020011;
        	public static int com_facebook_close=0x7f020012;
        	public static int com_facebook_inverse_icon=0x7f020013;
        	public static int com_facebook_list_divider=0x7f020014;
        	public static int com_facebook_list_section_header_background=0x7f020015;
        	public static int com_facebook_loginbutton_silver=0x7f020016;
        	public static int com_facebook_logo=0x7f020017;
        	public static int com_facebook_picker_item_background=0x7f020018;
        	public static int com_facebook_picker_list_focused=0x7f020019;
        	public static int com_facebook_picker_list_longpressed=0x7f02001a;
        	public static int com_facebook_picker_list_pressed=0x7f02001b;
        	public static int com_facebook_picker_list_selector=0x7f02001c;
        	public static int com_facebook_picker_list_selector_background_transition=0x7f02001d;
        	public static int com_facebook_picker_list_selector_disabled=0x7f02001e;
        	public static int com_facebook_picker_magnifier=0x7f02001f;
        	public static int com_facebook_picker_top_button=0x7f020020;
        	public static int com_facebook_place_default_icon=0x7f020021;
        	public static int com_facebook_profile_default_icon=0x7f020022;
        	public static int com_facebook_profile_picture_blank_portrait=0x7f020023;
        	public static int com_facebook_profile_picture_blank_square=0x7f020024;
        	public static int com_facebook_tooltip_black_background=0x7f020025;
        	public static int com_facebook_tooltip_black_bottomnub=0x7f020026;
        	public static int com_facebook_tooltip_black_topnub=0x7f020027;
        	public static int com_facebook_tooltip_black_xout=0x7f020028;
        	public static int com_facebook_tooltip_blue_background=0x7f020029;
        	public static int com_facebook_tooltip_blue_bottomnub=0x7f02002a;
        	public static int com_facebook_tooltip_blue_topnub=0x7f02002b;
        	public static int com_facebook_tooltip_blue_xout=0x7f02002c;
        	public static int com_facebook_top_background=0x7f02002d;
        	public static int com_facebook_top_button=0x7f02002e;
        	public static int com_facebook_usersettingsfragment_background_gradient=0x7f02002f;
        	public static int com_ixtefen_close=0x7f020030;
        	public static int default_icon=0x7f020031;
        	public static int edit_icon=0x7f020032;
        	public static int googleplay_icon=0x7f020033;
        	public static int grey_btn=0x7f020034;
        	public static int ic_launcher=0x7f020035;
        	public static int icon=0x7f020036;
        	public static int icon_promo=0x7f020037;
        	public static int notify_panel_notification_icon_bg=0x7f020038;
        	public static int npa_logo=0x7f020039;
        	public static int picker_corner=0x7f02003a;
        	public static int stadium_bg_flare=0x7f02003b;
        	public static int com_facebook_picker_default_separator_color=0x7f02003c;
        }
        public static final class dimen {
        	public static int com_facebook_likeboxcountview_caret_width=0x7f070013;
        	public static int com_facebook_likeboxcountview_caret_height=0x7f070014;
        	public static int com_facebook_likeboxcountview_border_radius=0x7f070015;
        	public static int com_facebook_likeboxcountview_border_width=0x7f070016;
        	public static int com_facebook_likeboxcountview_text_size=0x7f070017;
        	public static int com_facebook_likeboxcountview_text_padding=0x7f070018;
        	public static int com_facebook_profilepictureview_preset_size_small=0x7f070019;
        	public static int com_facebook_profilepictureview_preset_size_normal=0x7f07001a;
        	public static int com_facebook_profilepictureview_preset_size_large=0x7f07001b;
        	public static int com_facebook_tooltip_horizontal_padding=0x7f07001c;
        	public static int com_facebook_loginview_compound_drawable_padding=0x7f070008;
        	public static int com_facebook_loginview_padding_bottom=0x7f070007;
        	public static int com_facebook_loginview_padding_left=0x7f070004;
        	public static int com_facebook_loginview_padding_right=0x7f070005;
        	public static int com_facebook_loginview_padding_top=0x7f070006;
        	public static int com_facebook_loginview_text_size=0x7f070009;
        	public static int com_facebook_likeview_text_size=0x7f07000a;
        	public static int com_facebook_likeview_internal_padding=0x7f07000c;
        	public static int com_facebook_likeview_edge_padding=0x7f07000b;
        	public static int com_facebook_likebutton_padding_left=0x7f07000d;
        	public static int com_facebook_likebutton_padding_right=0x7f07000e;
        	public static int com_facebook_likebutton_padding_top=0x7f07000f;
        	public static int com_facebook_likebutton_padding_bottom=0x7f070010;
        	public static int com_facebook_likebutton_compound_drawable_padding=0x7f070011;
        	public static int com_facebook_likebutton_text_size=0x7f070012;
        	public static int com_facebook_usersettingsfragment_profile_picture_width=0x7f070002;
        	public static int com_facebook_usersettingsfragment_profile_picture_height=0x7f070003;
        	public static int com_facebook_picker_place_image_size=0x7f070000;
        	public static int com_facebook_picker_divider_width=0x7f070001;
        }
        public static final class color {
        	public static int com_facebook_picker_search_bar_background=0x7f080000;
        	public static int com_facebook_picker_search_bar_text=0x7f080001;
        	public static int com_facebook_blue=0x7f080002;
        	public static int com_facebook_usersettingsfragment_connected_text_color=0x7f080003;
        	public static int com_facebook_usersettingsfragment_connected_shadow_color=0x7f080004;
        	public static int com_facebook_usersettingsfragment_not_connected_text_color=0x7f080005;
        	public static int com_facebook_loginview_text_color=0x7f080006;
        	public static int com_facebook_likeview_text_color=0x7f080007;
        	public static int com_facebook_likebutton_text_color=0x7f080008;
        	public static int com_facebook_likeboxcountview_border_color=0x7f080009;
        	public static int com_facebook_likeboxcountview_text_color=0x7f08000a;
        	public static int garena_common_transparent=0x7f08000b;
        	public static int picker_background_white=0x7f08000c;
        	public static int picker_header_text_color=0x7f08000d;
        	public static int picker_separator_gray=0x7f08000e;
        	public static int picker_other_amount_color=0x7f08000f;
        }
        public static final class attr {
        	public static int horizontal_alignment=0x7f010016;
        	public static int multi_select=0x7f010007;
        	public static int preset_size=0x7f010010;
        	public static int object_id=0x7f010013;
        	public static int confirm_logout=0x7f01000c;
        	public static int style=0x7f010014;
        	public static int show_title_bar=0x7f010002;
        	public static int title_text=0x7f010003;
        	public static int logout_text=0x7f01000f;
        	public static int foreground_color=0x7f010012;
        	public static int show_pictures=0x7f010000;
        	public static int search_text=0x7f01000a;
        	public static int done_button_text=0x7f010004;
        	public static int show_search_box=0x7f01000b;
        	public static int done_button_background=0x7f010006;
        	public static int radius_in_meters=0x7f010008;
        	public static int login_text=0x7f01000e;
        	public static int title_bar_background=0x7f010005;
        	public static int is_cropped=0x7f010011;
        	public static int auxiliary_view_position=0x7f010015;
        	public static int results_limit=0x7f010009;
        	public static int extra_fields=0x7f010001;
        	public static int fetch_user_info=0x7f01000d;
        }
        public static final class array {
        	public static int regions=0x7f0a0000;
        }
}

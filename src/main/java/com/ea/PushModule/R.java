package com.ea.PushModule;

public final class R
{
    public static final class array
    {
        public static final int regions = 2131361792;
    }

    public static final class attr
    {
        public static final int auxiliary_view_position = 2130771989;
        public static final int confirm_logout = 2130771980;
        public static final int done_button_background = 2130771974;
        public static final int done_button_text = 2130771972;
        public static final int extra_fields = 2130771969;
        public static final int fetch_user_info = 2130771981;
        public static final int foreground_color = 2130771986;
        public static final int horizontal_alignment = 2130771990;
        public static final int is_cropped = 2130771985;
        public static final int login_text = 2130771982;
        public static final int logout_text = 2130771983;
        public static final int multi_select = 2130771975;
        public static final int object_id = 2130771987;
        public static final int preset_size = 2130771984;
        public static final int radius_in_meters = 2130771976;
        public static final int results_limit = 2130771977;
        public static final int search_text = 2130771978;
        public static final int show_pictures = 2130771968;
        public static final int show_search_box = 2130771979;
        public static final int show_title_bar = 2130771970;
        public static final int style = 2130771988;
        public static final int title_bar_background = 2130771973;
        public static final int title_text = 2130771971;
    }

    public static final class color
    {
        public static final int com_facebook_blue = 2131230722;
        public static final int com_facebook_likeboxcountview_border_color = 2131230729;
        public static final int com_facebook_likeboxcountview_text_color = 2131230730;
        public static final int com_facebook_likebutton_text_color = 2131230728;
        public static final int com_facebook_likeview_text_color = 2131230727;
        public static final int com_facebook_loginview_text_color = 2131230726;
        public static final int com_facebook_picker_search_bar_background = 2131230720;
        public static final int com_facebook_picker_search_bar_text = 2131230721;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color = 2131230724;
        public static final int com_facebook_usersettingsfragment_connected_text_color = 2131230723;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color = 2131230725;
        public static final int garena_common_transparent = 2131230731;
        public static final int picker_background_white = 2131230732;
        public static final int picker_header_text_color = 2131230733;
        public static final int picker_other_amount_color = 2131230735;
        public static final int picker_separator_gray = 2131230734;
    }

    public static final class drawable
    {
        public static final int blue_btn = 2130837504;
        public static final int com_facebook_button_blue = 2130837505;
        public static final int com_facebook_button_blue_focused = 2130837506;
        public static final int com_facebook_button_blue_normal = 2130837507;
        public static final int com_facebook_button_blue_pressed = 2130837508;
        public static final int com_facebook_button_check = 2130837509;
        public static final int com_facebook_button_check_off = 2130837510;
        public static final int com_facebook_button_check_on = 2130837511;
        public static final int com_facebook_button_grey_focused = 2130837512;
        public static final int com_facebook_button_grey_normal = 2130837513;
        public static final int com_facebook_button_grey_pressed = 2130837514;
        public static final int com_facebook_button_like = 2130837515;
        public static final int com_facebook_button_like_background = 2130837516;
        public static final int com_facebook_button_like_background_selected = 2130837517;
        public static final int com_facebook_button_like_icon = 2130837518;
        public static final int com_facebook_button_like_icon_selected = 2130837519;
        public static final int com_facebook_button_like_pressed = 2130837520;
        public static final int com_facebook_button_like_selected = 2130837521;
        public static final int com_facebook_close = 2130837522;
        public static final int com_facebook_inverse_icon = 2130837523;
        public static final int com_facebook_list_divider = 2130837524;
        public static final int com_facebook_list_section_header_background = 2130837525;
        public static final int com_facebook_loginbutton_silver = 2130837526;
        public static final int com_facebook_logo = 2130837527;
        public static final int com_facebook_picker_default_separator_color = 2130837564;
        public static final int com_facebook_picker_item_background = 2130837528;
        public static final int com_facebook_picker_list_focused = 2130837529;
        public static final int com_facebook_picker_list_longpressed = 2130837530;
        public static final int com_facebook_picker_list_pressed = 2130837531;
        public static final int com_facebook_picker_list_selector = 2130837532;
        public static final int com_facebook_picker_list_selector_background_transition = 2130837533;
        public static final int com_facebook_picker_list_selector_disabled = 2130837534;
        public static final int com_facebook_picker_magnifier = 2130837535;
        public static final int com_facebook_picker_top_button = 2130837536;
        public static final int com_facebook_place_default_icon = 2130837537;
        public static final int com_facebook_profile_default_icon = 2130837538;
        public static final int com_facebook_profile_picture_blank_portrait = 2130837539;
        public static final int com_facebook_profile_picture_blank_square = 2130837540;
        public static final int com_facebook_tooltip_black_background = 2130837541;
        public static final int com_facebook_tooltip_black_bottomnub = 2130837542;
        public static final int com_facebook_tooltip_black_topnub = 2130837543;
        public static final int com_facebook_tooltip_black_xout = 2130837544;
        public static final int com_facebook_tooltip_blue_background = 2130837545;
        public static final int com_facebook_tooltip_blue_bottomnub = 2130837546;
        public static final int com_facebook_tooltip_blue_topnub = 2130837547;
        public static final int com_facebook_tooltip_blue_xout = 2130837548;
        public static final int com_facebook_top_background = 2130837549;
        public static final int com_facebook_top_button = 2130837550;
        public static final int com_facebook_usersettingsfragment_background_gradient = 2130837551;
        public static final int com_ixtefen_close = 2130837552;
        public static final int default_icon = 2130837553;
        public static final int edit_icon = 2130837554;
        public static final int googleplay_icon = 2130837555;
        public static final int grey_btn = 2130837556;
        public static final int ic_launcher = 2130837557;
        public static final int icon = 2130837558;
        public static final int icon_promo = 2130837559;
        public static final int notify_panel_notification_icon_bg = 2130837560;
        public static final int npa_logo = 2130837561;
        public static final int picker_corner = 2130837562;
        public static final int stadium_bg_flare = 2130837563;
    }

    public static final class dimen
    {
        public static final int com_facebook_likeboxcountview_border_radius = 2131165205;
        public static final int com_facebook_likeboxcountview_border_width = 2131165206;
        public static final int com_facebook_likeboxcountview_caret_height = 2131165204;
        public static final int com_facebook_likeboxcountview_caret_width = 2131165203;
        public static final int com_facebook_likeboxcountview_text_padding = 2131165208;
        public static final int com_facebook_likeboxcountview_text_size = 2131165207;
        public static final int com_facebook_likebutton_compound_drawable_padding = 2131165201;
        public static final int com_facebook_likebutton_padding_bottom = 2131165200;
        public static final int com_facebook_likebutton_padding_left = 2131165197;
        public static final int com_facebook_likebutton_padding_right = 2131165198;
        public static final int com_facebook_likebutton_padding_top = 2131165199;
        public static final int com_facebook_likebutton_text_size = 2131165202;
        public static final int com_facebook_likeview_edge_padding = 2131165195;
        public static final int com_facebook_likeview_internal_padding = 2131165196;
        public static final int com_facebook_likeview_text_size = 2131165194;
        public static final int com_facebook_loginview_compound_drawable_padding = 2131165192;
        public static final int com_facebook_loginview_padding_bottom = 2131165191;
        public static final int com_facebook_loginview_padding_left = 2131165188;
        public static final int com_facebook_loginview_padding_right = 2131165189;
        public static final int com_facebook_loginview_padding_top = 2131165190;
        public static final int com_facebook_loginview_text_size = 2131165193;
        public static final int com_facebook_picker_divider_width = 2131165185;
        public static final int com_facebook_picker_place_image_size = 2131165184;
        public static final int com_facebook_profilepictureview_preset_size_large = 2131165211;
        public static final int com_facebook_profilepictureview_preset_size_normal = 2131165210;
        public static final int com_facebook_profilepictureview_preset_size_small = 2131165209;
        public static final int com_facebook_tooltip_horizontal_padding = 2131165212;
        public static final int com_facebook_usersettingsfragment_profile_picture_height = 2131165187;
        public static final int com_facebook_usersettingsfragment_profile_picture_width = 2131165186;
    }

    public static final class id
    {
        public static final int appIcon = 2131099724;
        public static final int approveCellular = 2131099704;
        public static final int bottom = 2131099653;
        public static final int box_count = 2131099652;
        public static final int btn_footer = 2131099722;
        public static final int btn_ok = 2131099694;
        public static final int button = 2131099659;
        public static final int buttonRow = 2131099707;
        public static final int cancelButton = 2131099703;
        public static final int center = 2131099656;
        public static final int com_facebook_body_frame = 2131099680;
        public static final int com_facebook_button_xout = 2131099682;
        public static final int com_facebook_login_activity_progress_bar = 2131099664;
        public static final int com_facebook_picker_activity_circle = 2131099663;
        public static final int com_facebook_picker_checkbox = 2131099666;
        public static final int com_facebook_picker_checkbox_stub = 2131099670;
        public static final int com_facebook_picker_divider = 2131099674;
        public static final int com_facebook_picker_done_button = 2131099673;
        public static final int com_facebook_picker_image = 2131099667;
        public static final int com_facebook_picker_list_section_header = 2131099671;
        public static final int com_facebook_picker_list_view = 2131099662;
        public static final int com_facebook_picker_profile_pic_stub = 2131099668;
        public static final int com_facebook_picker_row_activity_circle = 2131099665;
        public static final int com_facebook_picker_search_text = 2131099679;
        public static final int com_facebook_picker_title = 2131099669;
        public static final int com_facebook_picker_title_bar = 2131099676;
        public static final int com_facebook_picker_title_bar_stub = 2131099675;
        public static final int com_facebook_picker_top_bar = 2131099672;
        public static final int com_facebook_search_bar_view = 2131099678;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131099684;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131099683;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131099681;
        public static final int com_facebook_usersettingsfragment_login_button = 2131099687;
        public static final int com_facebook_usersettingsfragment_logo_image = 2131099685;
        public static final int com_facebook_usersettingsfragment_profile_name = 2131099686;
        public static final int currency_amount = 2131099716;
        public static final int currency_amount_button = 2131099718;
        public static final int current_amount_icon = 2131099717;
        public static final int description = 2131099730;
        public static final int downloaderDashboard = 2131099696;
        public static final int error_panel = 2131099692;
        public static final int error_text = 2131099693;
        public static final int icon_app_point_amount = 2131099689;
        public static final int inline = 2131099654;
        public static final int large = 2131099650;
        public static final int left = 2131099657;
        public static final int main_layout = 2131099660;
        public static final int main_progress_bar = 2131099711;
        public static final int main_progress_bar_layout = 2131099710;
        public static final int menu_title = 2131099661;
        public static final int normal = 2131099649;
        public static final int notificationLayout = 2131099723;
        public static final int nplogin_layout = 2131099712;
        public static final int pauseButton = 2131099702;
        public static final int picker_header_text = 2131099720;
        public static final int picker_item_desc = 2131099715;
        public static final int picker_item_icon = 2131099713;
        public static final int picker_item_list = 2131099721;
        public static final int picker_subtitle = 2131099677;
        public static final int progressAsFraction = 2131099697;
        public static final int progressAsPercentage = 2131099698;
        public static final int progressAverageSpeed = 2131099700;
        public static final int progressBar = 2131099699;
        public static final int progressTimeRemaining = 2131099701;
        public static final int progress_bar = 2131099729;
        public static final int progress_bar_frame = 2131099728;
        public static final int progress_text = 2131099725;
        public static final int promotionTextIcon = 2131099714;
        public static final int resumeOverCellular = 2131099708;
        public static final int right = 2131099658;
        public static final int separator = 2131099719;
        public static final int small = 2131099648;
        public static final int standard = 2131099651;
        public static final int statusText = 2131099695;
        public static final int success_panel = 2131099688;
        public static final int success_text = 2131099691;
        public static final int textPausedParagraph1 = 2131099705;
        public static final int textPausedParagraph2 = 2131099706;
        public static final int time_remaining = 2131099727;
        public static final int title = 2131099726;
        public static final int top = 2131099655;
        public static final int txt_app_point_amount = 2131099690;
        public static final int wifiSettingsButton = 2131099709;
    }

    public static final class layout
    {
        public static final int com_facebook_friendpickerfragment = 2130903040;
        public static final int com_facebook_login_activity_layout = 2130903041;
        public static final int com_facebook_picker_activity_circle_row = 2130903042;
        public static final int com_facebook_picker_checkbox = 2130903043;
        public static final int com_facebook_picker_image = 2130903044;
        public static final int com_facebook_picker_list_row = 2130903045;
        public static final int com_facebook_picker_list_section_header = 2130903046;
        public static final int com_facebook_picker_search_box = 2130903047;
        public static final int com_facebook_picker_title_bar = 2130903048;
        public static final int com_facebook_picker_title_bar_stub = 2130903049;
        public static final int com_facebook_placepickerfragment = 2130903050;
        public static final int com_facebook_placepickerfragment_list_row = 2130903051;
        public static final int com_facebook_search_bar_layout = 2130903052;
        public static final int com_facebook_tooltip_bubble = 2130903053;
        public static final int com_facebook_usersettingsfragment = 2130903054;
        public static final int confirmation_popup = 2130903055;
        public static final int main = 2130903056;
        public static final int nploginframe = 2130903057;
        public static final int picker_denomination_item_view = 2130903058;
        public static final int picker_item_view = 2130903059;
        public static final int picker_separator = 2130903060;
        public static final int picker_view = 2130903061;
        public static final int status_bar_ongoing_event_progress_bar = 2130903062;
    }

    public static final class string
    {
        public static final int airpay = 2131034143;
        public static final int app_id = 2131034160;
        public static final int app_name = 2131034112;
        public static final int auth_client_needs_enabling_title = 2131034185;
        public static final int auth_client_needs_installation_title = 2131034186;
        public static final int auth_client_needs_update_title = 2131034187;
        public static final int auth_client_play_services_err_notification_msg = 2131034188;
        public static final int auth_client_requested_by_msg = 2131034189;
        public static final int auth_client_using_bad_version_title = 2131034184;
        public static final int zalsabex_sdk_label_garena_login = 2131034152;
        public static final int com_crashlytics_android_build_id = 2131034113;
        public static final int com_facebook_choose_friends = 2131034131;
        public static final int com_facebook_dialogloginactivity_ok_button = 2131034114;
        public static final int com_facebook_image_download_unknown_error = 2131034142;
        public static final int com_facebook_internet_permission_error_message = 2131034135;
        public static final int com_facebook_internet_permission_error_title = 2131034134;
        public static final int com_facebook_like_button_liked = 2131034116;
        public static final int com_facebook_like_button_not_liked = 2131034115;
        public static final int com_facebook_loading = 2131034133;
        public static final int com_facebook_loginview_cancel_action = 2131034122;
        public static final int com_facebook_loginview_log_in_button = 2131034118;
        public static final int com_facebook_loginview_log_out_action = 2131034121;
        public static final int com_facebook_loginview_log_out_button = 2131034117;
        public static final int com_facebook_loginview_logged_in_as = 2131034119;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131034120;
        public static final int com_facebook_logo_content_description = 2131034123;
        public static final int com_facebook_nearby = 2131034132;
        public static final int com_facebook_picker_done_button_text = 2131034130;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131034128;
        public static final int com_facebook_placepicker_subtitle_format = 2131034127;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131034129;
        public static final int com_facebook_requesterror_password_changed = 2131034138;
        public static final int com_facebook_requesterror_permissions = 2131034140;
        public static final int com_facebook_requesterror_reconnect = 2131034139;
        public static final int com_facebook_requesterror_relogin = 2131034137;
        public static final int com_facebook_requesterror_web_login = 2131034136;
        public static final int com_facebook_tooltip_default = 2131034141;
        public static final int com_facebook_usersettingsfragment_log_in_button = 2131034124;
        public static final int com_facebook_usersettingsfragment_logged_in = 2131034125;
        public static final int com_facebook_usersettingsfragment_not_logged_in = 2131034126;
        public static final int common_google_play_services_enable_button = 2131034171;
        public static final int common_google_play_services_enable_text = 2131034170;
        public static final int common_google_play_services_enable_title = 2131034169;
        public static final int common_google_play_services_install_button = 2131034168;
        public static final int common_google_play_services_install_text_phone = 2131034166;
        public static final int common_google_play_services_install_text_tablet = 2131034167;
        public static final int common_google_play_services_install_title = 2131034165;
        public static final int common_google_play_services_invalid_account_text = 2131034177;
        public static final int common_google_play_services_invalid_account_title = 2131034176;
        public static final int common_google_play_services_network_error_text = 2131034175;
        public static final int common_google_play_services_network_error_title = 2131034174;
        public static final int common_google_play_services_unknown_issue = 2131034178;
        public static final int common_google_play_services_unsupported_text = 2131034180;
        public static final int common_google_play_services_unsupported_title = 2131034179;
        public static final int common_google_play_services_update_button = 2131034181;
        public static final int common_google_play_services_update_text = 2131034173;
        public static final int common_google_play_services_update_title = 2131034172;
        public static final int common_signin_button_text = 2131034182;
        public static final int common_signin_button_text_long = 2131034183;
        public static final int hello_world = 2131034225;
        public static final int hud_billing_not_supported = 2131034154;
        public static final int hud_network_error = 2131034147;
        public static final int icon_name = 2131034164;
        public static final int kilobytes_per_second = 2131034190;
        public static final int menu_settings = 2131034226;
        public static final int nimble_configuration = 2131034161;
        public static final int notification_download_complete = 2131034193;
        public static final int notification_download_failed = 2131034194;
        public static final int payment = 2131034155;
        public static final int payment_item_promotion_text = 2131034156;
        public static final int payment_result_amount = 2131034158;
        public static final int payment_result_err = 2131034157;
        public static final int picker_other_amount = 2131034145;
        public static final int s_picker_header_text = 2131034144;
        public static final int select_google_account = 2131034195;
        public static final int state_completed = 2131034201;
        public static final int state_connecting = 2131034199;
        public static final int state_downloading = 2131034200;
        public static final int state_failed = 2131034213;
        public static final int state_failed_cancelled = 2131034212;
        public static final int state_failed_fetching_url = 2131034210;
        public static final int state_failed_sdcard_full = 2131034211;
        public static final int state_failed_unlicensed = 2131034209;
        public static final int state_fetching_url = 2131034198;
        public static final int state_idle = 2131034197;
        public static final int state_paused_by_request = 2131034204;
        public static final int state_paused_network_setup_failure = 2131034203;
        public static final int state_paused_network_unavailable = 2131034202;
        public static final int state_paused_roaming = 2131034207;
        public static final int state_paused_sdcard_unavailable = 2131034208;
        public static final int state_paused_wifi_disabled = 2131034206;
        public static final int state_paused_wifi_unavailable = 2131034205;
        public static final int state_unknown = 2131034196;
        public static final int text_button_cancel = 2131034223;
        public static final int text_button_cancel_verify = 2131034224;
        public static final int text_button_pause = 2131034221;
        public static final int text_button_resume = 2131034222;
        public static final int text_button_resume_cellular = 2131034216;
        public static final int text_button_wifi_settings = 2131034217;
        public static final int text_google_in_app_purchases = 2131034149;
        public static final int text_paused_cellular = 2131034214;
        public static final int text_paused_cellular_2 = 2131034215;
        public static final int text_pay = 2131034148;
        public static final int text_validation_complete = 2131034219;
        public static final int text_validation_failed = 2131034220;
        public static final int text_verifying_download = 2131034218;
        public static final int time_remaining = 2131034191;
        public static final int time_remaining_notification = 2131034192;
        public static final int toppay = 2131034151;
        public static final int txt_choose_provider = 2131034146;
        public static final int txt_okay = 2131034150;
        public static final int txt_payment_purchase_success = 2131034153;
        public static final int unable_to_launch_airpay = 2131034159;
        public static final int xperiaplay_content = 2131034163;
        public static final int xperiaplayoptimized_content = 2131034162;
    }

    public static final class style
    {
        public static final int ButtonBackground = 2131296266;
        public static final int NotificationText = 2131296263;
        public static final int NotificationTextSecondary = 2131296267;
        public static final int NotificationTextShadow = 2131296264;
        public static final int NotificationTitle = 2131296265;
        public static final int Theme_NoBackgroundFullscreen = 2131296262;
        public static final int Theme_Transparent = 2131296259;
        public static final int com_facebook_loginview_default_style = 2131296256;
        public static final int com_facebook_loginview_silver_style = 2131296257;
        public static final int text_error_style = 2131296260;
        public static final int text_success_style = 2131296261;
        public static final int tooltip_bubble_text = 2131296258;
    }

    public static final class xml
    {
        public static final int components = 2130968576;
        public static final int nimble_log = 2130968577;
        public static final int nimble_origin = 2130968578;
    }

    public static final class styleable
    {
        public static final int[] com_facebook_friend_picker_fragment = new int[] { 2130771975 };
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        public static final int[] com_facebook_like_view = new int[] { 2130771986, 2130771987, 2130771988, 2130771989, 2130771990 };
        public static final int com_facebook_like_view_auxiliary_view_position = 3;
        public static final int com_facebook_like_view_foreground_color = 0;
        public static final int com_facebook_like_view_horizontal_alignment = 4;
        public static final int com_facebook_like_view_object_id = 1;
        public static final int com_facebook_like_view_style = 2;
        public static final int[] com_facebook_login_view = new int[] { 2130771980, 2130771981, 2130771982, 2130771983 };
        public static final int com_facebook_login_view_confirm_logout = 0;
        public static final int com_facebook_login_view_fetch_user_info = 1;
        public static final int com_facebook_login_view_login_text = 2;
        public static final int com_facebook_login_view_logout_text = 3;
        public static final int[] com_facebook_picker_fragment = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974 };
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        public static final int com_facebook_picker_fragment_title_text = 3;
        public static final int[] com_facebook_place_picker_fragment = { 2130771976, 2130771977, 2130771978, 2130771979 };
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int[] com_facebook_profile_picture_view = { 2130771984, 2130771985 };
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_preset_size = 0;
    }
}

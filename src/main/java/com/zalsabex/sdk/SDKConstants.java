/*
 * Holds the SDK's shared static settings: the environment, the request codes for plugin
 * activities, and the server endpoints. Each URL getter appends a fixed path to the base URL that
 * init() reads from the manifest, so init must run before any getter; until then sBaseUrl is null
 * and string concatenation would start every URL with the text "null".
 */
package com.zalsabex.sdk;

import android.content.Context;

import com.zalsabex.sdk.helper.Helper;

public class SDKConstants {

    public enum GGEnvironment {
        TEST, PRODUCTION
    }

    /**
     * Nine distinct consecutive codes, 0xB001 to 0xB009, so results of different plugin actions
     * can be told apart by request code.
     */
    public static final class PLUGIN_REQUEST_CODES {
        public static final int GAS_SHARE_TEXT = 0xB001;
        public static final int GAS_SHARE_PHOTO = 0xB002;
        public static final int GAS_SHARE_URL = 0xB003;
        public static final int ZALSABEX_SHARE_BUZZ = 0xB004;
        public static final int ZALSABEX_SHARE_PHOTO = 0xB005;
        public static final int ZALSABEX_SHARE_URL = 0xB006;
        public static final int BEEPOST_SET_TAGS_PLUGIN = 0xB007;
        public static final int GET_INAPP_FRIEND_ID_LIST = 0xB008;
        public static final int LOAD_INAPP_FRIEND_GROUPS_LIST = 0xB009;
    }

    /**
     * Defaults to PRODUCTION; the URL getters here read only sBaseUrl, not this value.
     */
    private static GGEnvironment sEnvironment = GGEnvironment.PRODUCTION;
    private static String sBaseUrl;

    /**
     * reads the server base url from the manifest meta-data com.zalsabex.sdk.BaseUrl
     */
    public static void init(Context context) {
        // Returns null when the meta-data entry is missing, and every URL getter then carries that
        // null.
        sBaseUrl = Helper.getMetaData(context, "com.zalsabex.sdk.BaseUrl");
    }

    public static GGEnvironment getEnvironment() {
        return sEnvironment;
    }

    public static void setEnvironment(GGEnvironment environment) {
        sEnvironment = environment;
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    public static String getSetTagUrl() {
        // Paths are appended without a slash, so the base must end with one: a base ending in
        // "api/" gives "api/push/tags/set".
        return getBaseUrl() + "push/tags/set";
    }

    public static String getDeleteTagUrl() {
        return getBaseUrl() + "push/tags/delete";
    }

    public static String getPushRegisterUrl() {
        return getBaseUrl() + "push/register";
    }

    public static String getPushTokenUrl() {
        return getBaseUrl() + "push/token";
    }

    public static String getPushMessagesUrl() {
        return getBaseUrl() + "push/messages";
    }

    public static String getInAppFriendIDListUrl() {
        return getBaseUrl() + "app/friends/ids";
    }

    public static String getLoadInAppFriendGroupUrl() {
        return getBaseUrl() + "app/friends/groups";
    }

    public static String getInAppShareUrl() {
        return getBaseUrl() + "app/share";
    }

    public static String getGraphUrl() {
        // Ends in a slash so callers can append a graph path directly.
        return getBaseUrl() + "graph/";
    }

    public static String getFeedbackUrl() {
        return getBaseUrl() + "feedback";
    }

    public static String getPayUrl() {
        return getBaseUrl() + "pay";
    }

    public static String getRebateIdListUrl() {
        return getBaseUrl() + "pay/rebate/ids";
    }

    public static String getRebateOptionsUrl() {
        return getBaseUrl() + "pay/rebate/options";
    }

    public static String getRedeemUrl() {
        return getBaseUrl() + "pay/rebate/redeem";
    }

    public static String getAuthUrl() {
        return getBaseUrl() + "oauth/login";
    }

    public static String getRefreshTokenUrl() {
        return getBaseUrl() + "oauth/token/refresh";
    }

    public static String getLogoutUrl() {
        return getBaseUrl() + "oauth/logout";
    }
}

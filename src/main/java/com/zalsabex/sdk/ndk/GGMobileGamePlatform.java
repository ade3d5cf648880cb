/*
 * Exposes static entry points that forward environment, login, token, sharing, Facebook, wakeup
 * and feedback requests to GGPlatform and GGLoginSession. Each outcome is turned into a plain
 * result object and handed to the matching GGPlatformSupport notify method. The Activity given to
 * initialize is kept in the shared static mContext and passed to most GGPlatform calls, so
 * initialize has to run before them. Most results arrive later through GGPluginCallback instances.
 * Early failures, such as a missing image, an invalid session or an unsupported provider, are
 * reported synchronously before returning. tokenToLoginRect and tokenToBindRet convert a
 * GGLoginSession into a LoginRet, and loadLastLoginInfo relies on the first.
 */
package com.zalsabex.sdk.ndk;

import android.app.Activity;
import android.text.TextUtils;

import com.zalsabex.sdk.AuthMode;
import com.zalsabex.sdk.GGLoginSession;
import com.zalsabex.sdk.GGPhotoShare;
import com.zalsabex.sdk.GGPlatform;
import com.zalsabex.sdk.GGTextShare;
import com.zalsabex.sdk.SDKConstants;
import com.zalsabex.sdk.facebook.FBPostItem;
import com.zalsabex.sdk.helper.BBLogger;
import com.zalsabex.sdk.plugin.GGPluginCallback;
import com.zalsabex.sdk.plugin.PluginResult;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.ixtefen.pay.android.GGErrorCode;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class GGMobileGamePlatform {

    /**
     * Written only by initialize and passed as the Activity to the GGPlatform calls below; it is
     * null until initialize runs, and a later initialize call replaces it for every subsequent
     * call.
     */
    private static Activity mContext;

    public static void initialize(Activity entryActivity) {
        mContext = entryActivity;
    }
    
    // 0 selects the test environment, anything else production
    public static void setEnvironment(int env) {
        if (0 == env) {
            GGPlatform.GGSetEnvironment(SDKConstants.GGEnvironment.TEST);
        } else {
            GGPlatform.GGSetEnvironment(SDKConstants.GGEnvironment.PRODUCTION);
        }
    }
    
    /**
     * Maps TEST to 0 and every other environment to 1, so a value read here and fed back to
     * setEnvironment selects the same environment.
     */
    public static int getEnvironment() {
        SDKConstants.GGEnvironment env = GGPlatform.GGGetEnvironment();
        return (SDKConstants.GGEnvironment.TEST == env) ? 0 : 1;
    }

    /**
     * Login.
     * 
     * @param authProvider e.g. GGPlatformConst.PLATFORM_FACEBOOK
     * @param appId application key, applied only if not empty
     */
    public static void login(int authProvider, String appId) {
        GGLoginSession session = GGLoginSession.getCurrentSession();
        // An existing session is only logged; login still builds and installs a new session below.
        if (session != null) {
            BBLogger.i("session exists");
        }
        
        GGLoginSession.SessionProvider provider = null;

        // Each supported provider constant picks its SessionProvider, for example
        // PLATFORM_FACEBOOK (3) selects FACEBOOK.
        switch (authProvider) {
            case GGPlatformConst.PLATFORM_GARENA:
                provider = GGLoginSession.SessionProvider.GARENA;
                break;

            case GGPlatformConst.PLATFORM_ZALSABEX:
                provider = GGLoginSession.SessionProvider.ZALSABEX;
                break;

            case GGPlatformConst.PLATFORM_FACEBOOK:
                provider = GGLoginSession.SessionProvider.FACEBOOK;
                break;
                
            case GGPlatformConst.PLATFORM_GUEST:
                provider = GGLoginSession.SessionProvider.GUEST;
                break;

            // Any other code, such as PLATFORM_UNKNOWN (0), reports UNSUPPORTED_API through
            // OnLoginNotify and returns before any session is built or installed.
            default: {
                LoginRet result = new LoginRet();
                result.flag = GGErrorCode.UNSUPPORTED_API.getCode();
                GGPlatformSupport.OnLoginNotify(result);
                return;
            }
        }

        // create new session
        GGLoginSession newSession = new GGLoginSession.Builder(mContext)
                .setApplicationId(GGPlatform.getAppId())
                .setAuthMode(AuthMode.LEGACY_ENABLED)
                .setSessionProvider(provider).build();

        // The new session was built with GGPlatform's current app id; the caller's appId replaces
        // it only afterwards, on whatever session getCurrentSession returns once initialize has
        // run.
        GGPlatform.initialize(newSession);
        if (!TextUtils.isEmpty(appId) && GGLoginSession.getCurrentSession() != null) {
            GGLoginSession.getCurrentSession().setApplicationId(appId);
        }
        
        // No callback is passed, so apart from the unsupported-provider case this method reports
        // no login outcome itself.
        GGPlatform.login(mContext, null);
    }

    public static void refreshToken() {
        // Like login, passes no callback, so this method reports nothing itself.
        GGPlatform.refreshAccessToken(mContext, null);
    }

    @Deprecated
    public static void setApplicationId(String appId) {
        GGPlatform.setAppId(appId);
    }

    public static boolean logout() {
        // Returns exactly what clearSession reports.
        return GGLoginSession.clearSession();
    }

    @Deprecated
    public static String getAppId() {
        return GGPlatform.getAppId();
    }

    /**
     * Load last login session from token cache.
     * Note that any information here could be null.
     * Use the return value to indicate if the caller should
     * proceed in auto-logging in or not.
     *  
     * @param retValue
     * @return should login automatically, i.e. session is valid
     */
    public static boolean loadLastLoginInfo(LoginRet retValue) {
       
        // The return value follows only getLastLoginSession. After a successful load, flag can
        // still be ACCESS_TOKEN_EXPIRED, or ERROR with platform 0 and no tokens if
        // getCurrentSession is null, while true is returned.
        if (GGPlatform.getLastLoginSession(mContext)) {
            LoginRet temp = tokenToLoginRect(GGLoginSession.getCurrentSession());
            retValue.flag = temp.flag;
            retValue.platform = temp.platform;
            // tokens now refers to the vector built by tokenToLoginRect, replacing the caller's
            // own vector rather than adding to it.
            retValue.tokens = temp.tokens;
            retValue.openId = temp.openId;
            return true;
        } else {
            // On failure only flag is written; the caller's platform, tokens and openId keep their
            // previous values.
            retValue.flag = GGErrorCode.ACCESS_TOKEN_EXPIRED.getCode();
            return false;
        }
    }
    
    public static void shareTextIconToZalsaBex(String title, String shareContent, String mediaTag, byte[] media, int mediaLen) {
        // The image is checked before the session, so a missing image reports UNKNOWN_ERROR even
        // when the token has expired; only a mediaLen of 0 is rejected, and it is not compared
        // with the array's real length.
        if (0 == mediaLen || null == media) {
            BBLogger.i("%s unable to share text+icon due to inappropriate image", GGMobileGamePlatform.class);
            ShareRet shareRect = new ShareRet();
            shareRect.flag = GGErrorCode.UNKNOWN_ERROR.getCode();
            shareRect.platform = GGPlatformConst.PLATFORM_ZALSABEX;
            GGPlatformSupport.OnShareNotify(shareRect);
            return;
        }
        // An invalid session reports ACCESS_TOKEN_EXPIRED at once and nothing is sent.
        if (!GGLoginSession.checkSessionValidity()) {
            ShareRet shareRect = new ShareRet();
            shareRect.flag = GGErrorCode.ACCESS_TOKEN_EXPIRED.getCode();
            shareRect.platform = GGPlatformConst.PLATFORM_ZALSABEX;
            GGPlatformSupport.OnShareNotify(shareRect);
        } else {
            // The app id must be a decimal integer: "12345" gives gameId 12345, while a
            // non-numeric or null id throws NumberFormatException out of this method and no share
            // notification is sent.
            final int gameId = Integer.parseInt(GGPlatform.getAppId());
            final GGTextShare.Builder msgBuilder = new GGTextShare.Builder(media, gameId);
            msgBuilder.setDesc(shareContent);
            msgBuilder.setMediaTag(mediaTag);
            msgBuilder.setTitle(title);
            
            GGPlatform.GGSendGameToSession(mContext, msgBuilder.build(), new GGPluginCallback<PluginResult>() {
                
                @Override
                public void onPluginResult(PluginResult result) {
                    // The plugin's status and source pass through unchanged as flag and desc.
                    ShareRet shareRect = new ShareRet();
                    shareRect.platform = GGPlatformConst.PLATFORM_ZALSABEX;
                    shareRect.desc = result.source;
                    shareRect.flag = result.status;
                    GGPlatformSupport.OnShareNotify(shareRect);
                }
            });
        }
    }
    
    public static void shareImageToZalsaBex(int typeAndOthers, String extraData, byte[] simpleImage, int simpleImageLen) {
        // Same image and session checks as shareTextIconToZalsaBex, in the same order and with the
        // same codes.
        if (0 == simpleImageLen || null == simpleImage) {
            BBLogger.i("%s unable to share text+icon due to inappropriate image", GGMobileGamePlatform.class);
            ShareRet shareRect = new ShareRet();
            shareRect.flag = GGErrorCode.UNKNOWN_ERROR.getCode();
            shareRect.platform = GGPlatformConst.PLATFORM_ZALSABEX;
            GGPlatformSupport.OnShareNotify(shareRect);
            return;
        }
        if (!GGLoginSession.checkSessionValidity()) {
            ShareRet shareRect = new ShareRet();
            shareRect.flag = GGErrorCode.ACCESS_TOKEN_EXPIRED.getCode();
            shareRect.platform = GGPlatformConst.PLATFORM_ZALSABEX;
            GGPlatformSupport.OnShareNotify(shareRect);
        } else {
            final int gameId = Integer.parseInt(GGPlatform.getAppId());
            
            // only scenes 0 and 1 are shared; others are silently ignored
            if (1 == typeAndOthers || 0 == typeAndOthers) {
                // typeAndOthers is passed on as the scene of the photo share, and the message
                // action and extension are set to empty strings.
                final GGPhotoShare.Builder msgBuilder = new GGPhotoShare.Builder(typeAndOthers, simpleImage, gameId);
				msgBuilder.setMediaTag(extraData);
                msgBuilder.setMessageAction("");
                msgBuilder.setMessageExt("");

                // share
                GGPlatform.GGSendMediaToSession(mContext, msgBuilder.build(), new GGPluginCallback<PluginResult>() {
                    
                    @Override
                    public void onPluginResult(PluginResult result) {
                        ShareRet shareRect = new ShareRet();
                        shareRect.desc = result.source;
                        shareRect.flag = result.status;
                        shareRect.platform = GGPlatformConst.PLATFORM_ZALSABEX;
                        GGPlatformSupport.OnShareNotify(shareRect);
                    }
                });
            }
        }
    }
    
    public static boolean GGIsPlatformInstalled(int platform){
        return GGPlatform.GGIsPlatformInstalled(mContext, platform);
    }
    
    public static String GGPlatformInstalledVersion(int platform){
        return GGPlatform.GGPlatformInstalledVersion(mContext, platform);
    }

    public static void GGShareToFacebook(int type, String extraData, byte[] image, int imageSize) {
        // Only the image bytes are attached to the post item; its four string fields are empty.
        FBPostItem data = new FBPostItem("", "", "", "");
        data.data = image;
        GGPlatform.GGShareToFacebook(mContext, data, new GGPluginCallback<PluginResult>() {
            
            @Override
            public void onPluginResult(PluginResult result) {
                // Double-brace initialization builds an anonymous ShareRet subclass whose
                // initializer copies the platform, the source and the raw status.
                ShareRet shareRect = new ShareRet() {{
                    platform = GGPlatformConst.PLATFORM_FACEBOOK;
                    desc = result.source;
                    flag = result.status;
                }};
                GGPlatformSupport.OnShareNotify(shareRect);
            }
        });
    }

    public static void GGParseWakeUpNotify() {
        GGPlatform.GGParseWakeUpNotify(mContext, new GGPlatform.WakeupNotifyCallback() {

            @Override
            public void OnWakeupNotify(WakeupRet wakeupret) {
                // The WakeupRet is forwarded unchanged, so its flag keeps whatever value
                // GGPlatform left in it.
                GGPlatformSupport.OnWakeupNotify(wakeupret);
            }

        });

    }

    public static void GGLoadFacebookInfo() {
        GGPlatform.GGLoadFacebookInfo(mContext, new GGPluginCallback<PluginResult>() {

            @Override
            public void onPluginResult(PluginResult result) {
                FacebookInfoRect facebookInfoRect = new FacebookInfoRect();
                // Any non-zero status maps to UNKNOWN_ERROR without looking at the message.
                if (result.status != 0) {
                    facebookInfoRect.flag = GGErrorCode.UNKNOWN_ERROR.getCode();
                } else {
                    GraphUser facebookGraphUser = null;
                    try {
                        // result.message is parsed as a JSON object and viewed as a GraphUser; a
                        // JSONException is printed and leaves facebookGraphUser null, which the
                        // check below turns into UNKNOWN_ERROR.
                        facebookGraphUser = GraphObject.Factory.create(new JSONObject(result.message), GraphUser.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (facebookGraphUser == null) {
                        facebookInfoRect.flag = GGErrorCode.UNKNOWN_ERROR.getCode();
                    } else {
                        facebookInfoRect.userId = facebookGraphUser.getId();
                        facebookInfoRect.userName = facebookGraphUser.getUsername();
                        facebookInfoRect.name = facebookGraphUser.getName();
                        facebookInfoRect.flag = GGErrorCode.SUCCESS.getCode();
                    }
                }
                // Exactly one notification is sent per callback; on either failure path userId,
                // userName and name remain null.
                GGPlatformSupport.OnFacebookInfoNotify(facebookInfoRect);
            }
        });
    }

    /**
     * init in app sharing
     * 
     * @param friendIDs comma separated friend ids
     * @param title, title of the dialog
     * @param caption
     * @param desc
     * @param gameMediaTag
     * @param mediaTagName
     * @param imageSize
     */
    public static void initInAppSharing(String friendIDs, String title,
            String caption, String desc, String gameMediaTag,
            String mediaTagName, int imageSize) {

        // split drops trailing empty entries and trims nothing: "a, b," gives "a" and " b", an
        // empty string gives one empty id, and a null friendIDs throws NullPointerException before
        // any request.
        String[] friendsArray = friendIDs.split(",");
        // Arrays.asList wraps the array in a fixed-size list, so the list handed to
        // GGSendToGameFriends cannot grow or shrink.
        List<String> friends = Arrays.asList(friendsArray);
        GGPlatform.GGSendToGameFriends(mContext, title, caption, desc,
                mediaTagName, gameMediaTag, friends,
                new GGPluginCallback<PluginResult>() {

                    @Override
                    public void onPluginResult(PluginResult result) {
                        // This path reports through OnShareCallback rather than OnShareNotify and
                        // copies result.flag instead of result.status.
                        ShareRet shareRect = new ShareRet();
                        shareRect.platform = GGPlatformConst.PLATFORM_ZALSABEX;
                        shareRect.desc = result.source;
                        shareRect.flag = result.flag;
                        GGPlatformSupport.OnShareCallback(shareRect);
                    }
                });
    }

    /**
     * Example: an unexpired session yields flag SUCCESS, its provider value and open id, and one
     * TokenRet of type TOKEN_TYPE_AUTH holding the auth token and expiry timestamp; an expired
     * session differs only in flag ACCESS_TOKEN_EXPIRED.
     */
    public static LoginRet tokenToLoginRect(GGLoginSession session) {
        LoginRet retValue = new LoginRet();
        if (session != null) {
            retValue.platform = session.getSessionProvider().getValue();
            retValue.openId = session.getOpenId();
            if (!session.hasCachedTokenExpired()) {
                retValue.flag = GGErrorCode.SUCCESS.getCode();
            } else {
                retValue.flag = GGErrorCode.ACCESS_TOKEN_EXPIRED.getCode();
            }
            // The token is added whether or not it has expired, so callers see it regardless of
            // the flag.
            TokenRet tokenRet = new TokenRet(GGPlatformConst.TOKEN_TYPE_AUTH,
                    session.getTokenValue().getAuthToken(), session
                            .getTokenValue().getExpiryTimestamp());
            retValue.tokens.add(tokenRet);
        } else {
            // A null session gets platform PLATFORM_UNKNOWN, an empty openId, flag ERROR and an
            // empty token list.
            retValue.platform = GGPlatformConst.PLATFORM_UNKNOWN;
            retValue.openId = "";
            retValue.flag = GGErrorCode.ERROR.getCode();// GGSession invalid
        }
        return retValue;
    }

    /**
     * Differs from tokenToLoginRect only in its flags: a guest session fails with BIND_FAILED even
     * with a fresh token, as does any expired session, and a null session also gets BIND_FAILED
     * rather than ERROR.
     */
    public static LoginRet tokenToBindRet(GGLoginSession session) {
        LoginRet retValue = new LoginRet();
        if (session != null) {
            retValue.platform = session.getSessionProvider().getValue();
            retValue.openId = session.getOpenId();
            if (session.hasCachedTokenExpired()
                    || session.getSessionProvider() == GGLoginSession.SessionProvider.GUEST) {
                retValue.flag = GGErrorCode.BIND_FAILED.getCode();
            } else {
                retValue.flag = GGErrorCode.SUCCESS.getCode();
            }
            TokenRet tokenRet = new TokenRet(GGPlatformConst.TOKEN_TYPE_AUTH,
                    session.getTokenValue().getAuthToken(), session
                            .getTokenValue().getExpiryTimestamp());
            retValue.tokens.add(tokenRet);
        } else {
            retValue.platform = GGPlatformConst.PLATFORM_UNKNOWN;
            retValue.openId = "";
            retValue.flag = GGErrorCode.BIND_FAILED.getCode();
        }
        return retValue;
    }
    
    public static String GGGetSDKVersion() {
        return GGPlatform.GGGetSDKVersion();
    }
    
    public static void GGSendRequestInvitationToFacebook(final String message, String title) {
        GGPlatform.GGSendRequestInvitationToFacebook(mContext, message, title, new GGPluginCallback<PluginResult>() {
            
            @Override
            public void onPluginResult(PluginResult result) {
                ShareRet shareRect = new ShareRet();
                shareRect.platform = GGPlatformConst.PLATFORM_FACEBOOK;
                shareRect.desc = result.source;
                // Here status is normalized: 0 becomes SUCCESS and any other value UNKNOWN_ERROR,
                // with source kept as desc.
                shareRect.flag = result.status == 0 ? GGErrorCode.SUCCESS.getCode() : GGErrorCode.UNKNOWN_ERROR.getCode();
                GGPlatformSupport.OnShareNotify(shareRect);
            }
        });
    }
    
    public static void GGFeedback(String title) {
        GGPlatform.GGFeedback(mContext, title, new GGPluginCallback<PluginResult>() {
            
            @Override
            public void onPluginResult(PluginResult result) {
                // desc takes result.message rather than result.source, and status 0 maps to
                // SUCCESS, anything else to UNKNOWN_ERROR.
                GGCallbackFlag callbackFlag = new GGCallbackFlag() {{
                    desc = result.message;
                    flag =  result.status == 0 ? GGErrorCode.SUCCESS.getCode() : GGErrorCode.UNKNOWN_ERROR.getCode();
                }};
                GGPlatformSupport.OnFeedbackNotify(callbackFlag);
            }
        });
    }
    
    public static void GGEnableDebugLog() {
        GGPlatform.GGEnableDebugLog();
    }
}

/*
 * Static entry point for sign-in, session upkeep, sharing, Facebook Graph calls, friend shares and
 * feedback. It keeps the application context, app id and the AuthClient of a sign-in in progress
 * as static state; initialize(Activity) must run first because the token cache and SDKConstants
 * depend on it. Sign-in and refresh report through notifySession, which calls the given callback
 * or, with none, the engine. Share and network methods first check the current session, send
 * requests through AsyncHttpClient and answer through GGPluginCallback with a PluginResult whose
 * flag mirrors status.
 */
package com.zalsabex.sdk;

import android.app.Activity;
import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;

import com.zalsabex.sdk.facebook.FBPostItem;
import com.zalsabex.sdk.helper.BBLogger;
import com.zalsabex.sdk.ndk.GGMobileGamePlatform;
import com.zalsabex.sdk.ndk.GGPlatformConst;
import com.zalsabex.sdk.ndk.GGPlatformSupport;
import com.zalsabex.sdk.ndk.ShareRet;
import com.zalsabex.sdk.ndk.WakeupRet;
import com.zalsabex.sdk.plugin.GGPluginCallback;
import com.zalsabex.sdk.plugin.GGPluginManager;
import com.zalsabex.sdk.plugin.PluginResult;
import com.zalsabex.sdk.plugin.impl.GasPhotoSharePlugin;
import com.zalsabex.sdk.plugin.impl.GasTextSharePlugin;
import com.zalsabex.sdk.plugin.impl.GasUrlSharePlugin;
import com.zalsabex.sdk.plugin.impl.ZalsaBexUrlSharePlugin;
import com.zalsabex.sdk.plugin.impl.ZalsabexBuzzSharePlugin;
import com.zalsabex.sdk.plugin.impl.ZalsabexPhotoSharePlugin;
import com.zalsabex.sdk.request.RequestConstants;
import com.zalsabex.sdk.request.ResponseType;
import com.ixtefen.network.AsyncHttpClient;
import com.ixtefen.network.AsyncHttpResponse;
import com.ixtefen.network.AsyncNetworkRequest;
import com.ixtefen.pay.android.GGErrorCode;

import java.net.URL;
import java.util.List;

import org.json.JSONObject;

public class GGPlatform {
	private static final String SDK_VERSION = "2.0.1";

	private static Context sContext;
	private static String sAppId;
	private static AuthClient sAuthClient;

	public static void initialize(Activity activity) {
		// Keeps the application context, not the activity, so the static field does not hold the
		// activity.
		sContext = activity.getApplicationContext();
		SDKConstants.init(activity);
	}

	/**
	 * Makes the given session current; it does not load or check its token.
	 */
	public static void initialize(GGLoginSession session) {
		GGLoginSession.setCurrentSession(session);
	}

	/**
	 * sAppId is sent as app_id by the friend share and feedback requests and parsed as an int by
	 * GGSendLinkToSession.
	 */
	public static void setAppId(String appId) {
		sAppId = appId;
	}

	public static String getAppId() {
		return sAppId;
	}

	static Context getContext() {
		return sContext;
	}

	public static void GGSetEnvironment(SDKConstants.GGEnvironment environment) {
		SDKConstants.setEnvironment(environment);
	}

	public static SDKConstants.GGEnvironment GGGetEnvironment() {
		return SDKConstants.getEnvironment();
	}

	public static String GGGetSDKVersion() {
		return SDK_VERSION;
	}

	public static void GGEnableDebugLog() {
		BBLogger.setDebugEnabled(true);
	}

	/**
	 * Signs the current session in with its provider; the result goes to the callback,
	 * or to the engine when there is none.
	 */
	public static void login(Activity activity, final GGLoginSession.SessionCallback callback) {
		final GGLoginSession session = GGLoginSession.getCurrentSession();
		if (session == null) {
			BBLogger.e("login without a session");
			notifySession(null, callback);
			return;
		}
		AuthClient.AuthClientRequest request = new AuthClient.AuthClientRequest(session.getApplicationId(),
				session.getSessionProvider(), ResponseType.TOKEN, RequestConstants.CLIENT_TYPE);
		// The client is kept static so handleActivityResult can route the sign-in activity's
		// result to it; the listener clears it once a Result arrives.
		sAuthClient = new AuthClient(activity, session.getAuthMode(), new AuthClient.OnCompletedListener() {

			@Override
			public void onCompleted(AuthClient.Result result) {
				sAuthClient = null;
				if (result.isSuccess()) {
					// On success the token is stored on the same session object and cached before
					// the callback sees it.
					session.setToken(result.getOpenId(), result.getAuthToken(), result.getExpiryTimestamp());
					session.save();
					notifySession(session, callback);
				} else {
					BBLogger.i("login ended without a token: %s", result.getMessage());
					// Any failure or cancel also drops the current session, so
					// checkSessionValidity is false afterwards.
					GGLoginSession.setCurrentSession(null);
					notifySession(null, callback);
				}
			}
		});
		// If no handler starts the request, the listener runs inside this call.
		sAuthClient.authorize(request);
	}

	/**
	 * Asks the sign-in service for a new token of the current session.
	 */
	public static void refreshAccessToken(Activity activity, final GGLoginSession.SessionCallback callback) {
		final GGLoginSession session = GGLoginSession.getCurrentSession();
		// Without a session or with an empty token there is nothing to refresh, so null is
		// reported at once.
		if (session == null || session.getTokenValue().getAuthToken().length() == 0) {
			notifySession(null, callback);
			return;
		}
		AsyncNetworkRequest.RequestBuilder builder = new AsyncNetworkRequest.RequestBuilder();
		try {
			builder.setRequestMethod("POST")
			.setUri(new URL(SDKConstants.getRefreshTokenUrl()))
			.addHttpParam("client_id", session.getApplicationId())
			.addHttpParam("access_token", session.getTokenValue().getAuthToken());
			AsyncHttpClient.getInstance().getJSONObject(builder.build(), new AsyncHttpClient.JSONObjectCallback() {

				@Override
				public void onCompleted(Exception e, AsyncHttpResponse source, JSONObject result) {
					// Any error, missing body or answer without access_token reports null but
					// leaves the current session as it was.
					if (e != null || result == null || !result.has("access_token")) {
						BBLogger.i("refresh failed: %s", e != null ? e : result);
						notifySession(null, callback);
						return;
					}
					// open_id keeps the old value when absent; a missing expiry_time gives 0,
					// which hasCachedTokenExpired treats as expired.
					session.setToken(result.optString("open_id", session.getOpenId()), result.optString("access_token"),
							result.optLong("expiry_time"));
					session.save();
					notifySession(session, callback);
				}
			});
		} catch (Exception e) {
			// A malformed URL or builder failure lands here and is reported as null.
			BBLogger.e(e);
			notifySession(null, callback);
		}
	}

	/**
	 * Brings back the cached session of the last login, if its token is still valid.
	 */
	public static boolean getLastLoginSession(Activity activity) {
		if (sContext == null) {
			initialize(activity);
		}
		GGLoginSession session = GGLoginSession.load();
		// An expired cached session is not made current, though it stays in the cache.
		if (session == null || session.hasCachedTokenExpired()) {
			return false;
		}
		GGLoginSession.setCurrentSession(session);
		return true;
	}

	public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// The auth client gets first pick; results it does not claim, including every result when
		// no sign-in is running, go to the plugin manager.
		if (sAuthClient != null && sAuthClient.onActivityResult(requestCode, resultCode, data)) {
			return;
		}
		GGPluginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * Tells the sign-in service that the session's token is no longer used.
	 */
	static void revokeToken(GGLoginSession session) {
		// The answer or error is only logged; nothing is reported to the caller.
		AsyncNetworkRequest.RequestBuilder builder = new AsyncNetworkRequest.RequestBuilder();
		try {
			builder.setRequestMethod("POST")
			.setUri(new URL(SDKConstants.getLogoutUrl()))
			.addHttpParam("access_token", session.getTokenValue().getAuthToken());
			AsyncHttpClient.getInstance().getJSONObject(builder.build(), new AsyncHttpClient.JSONObjectCallback() {

				@Override
				public void onCompleted(Exception e, AsyncHttpResponse source, JSONObject result) {
					BBLogger.d("logout: %s", e != null ? e : result);
				}
			});
		} catch (Exception e) {
			BBLogger.e(e);
		}
	}

	private static void notifySession(GGLoginSession session, GGLoginSession.SessionCallback callback) {
		// With no callback the session, null on failure, goes to GGPlatformSupport.OnLoginNotify
		// after passing through tokenToLoginRect.
		if (callback != null) {
			callback.onSessionProcessed(session);
		} else {
			GGPlatformSupport.OnLoginNotify(GGMobileGamePlatform.tokenToLoginRect(session));
		}
	}

	private static final String GARENA_APP_PACKAGE = "com.ixtefen.gas";
	private static final String ZALSABEX_APP_PACKAGE = "com.zalsabex.android";
	/**
	 * Prefix of the launch-intent extras read by GGParseWakeUpNotify, such as the prefix followed
	 * by OpenId.
	 */
	private static final String SHARE_EXTRA = "com.ixtefen.msdk.share.";

	public interface ShareCallback extends GGPluginCallback<ShareRet> {
	}

	public interface WakeupNotifyCallback {
		void OnWakeupNotify(WakeupRet wakeupret);
	}

	/**
	 * Shares a text with its icon through the app of the session's platform.
	 */
	public static void GGSendGameToSession(Activity activity, GGTextShare share, GGPluginCallback<PluginResult> callback) {
		GGLoginSession.SessionProvider provider = getShareProvider(callback);
		// Only GARENA and ZALSABEX come back non-null; null means the error already went to the
		// callback. GARENA shares the text as it is.
		if (provider == GGLoginSession.SessionProvider.GARENA) {
			GGPluginManager.getInstance().executePlugin(activity, new GasTextSharePlugin(), share, callback);
		} else if (provider == GGLoginSession.SessionProvider.ZALSABEX) {
			// zalsabex takes a text with its icon as a buzz titled with the text's title
			GGPhotoShare buzz = new GGPhotoShare.Builder(share.getScene(), share.getThumbData(), share.getGameId())
					.setMediaTag(share.getMediaTag()).setMessageExt(share.getTitle()).build();
			GGPluginManager.getInstance().executePlugin(activity, new ZalsabexBuzzSharePlugin(), buzz, callback);
		}
	}

	/**
	 * Shares an image through the app of the session's platform.
	 */
	public static void GGSendMediaToSession(Activity activity, GGPhotoShare share, GGPluginCallback<PluginResult> callback) {
		GGLoginSession.SessionProvider provider = getShareProvider(callback);
		// Both providers take the GGPhotoShare unchanged, each through its own plugin.
		if (provider == GGLoginSession.SessionProvider.GARENA) {
			GGPluginManager.getInstance().executePlugin(activity, new GasPhotoSharePlugin(), share, callback);
		} else if (provider == GGLoginSession.SessionProvider.ZALSABEX) {
			GGPluginManager.getInstance().executePlugin(activity, new ZalsabexPhotoSharePlugin(), share, callback);
		}
	}

	/**
	 * Shares a link through the app of the session's platform; title, desc, messageAction and messageExt
	 * are not carried by link shares.
	 */
	public static void GGSendLinkToSession(Activity activity, int scene, String mediaTag, String url, String title,
			String desc, String messageAction, String messageExt, final ShareCallback callback) {
		final GGLoginSession session = GGLoginSession.getCurrentSession();
		// Wraps the caller's ShareCallback: the plugin's flag and source become the ShareRet,
		// tagged with the platform of the session that was current when this method was called, or
		// PLATFORM_UNKNOWN if there was none.
		GGPluginCallback<PluginResult> pluginCallback = new GGPluginCallback<PluginResult>() {

			@Override
			public void onPluginResult(PluginResult result) {
				ShareRet shareRet = new ShareRet();
				shareRet.flag = result.flag;
				shareRet.desc = result.source;
				shareRet.platform = session == null ? GGPlatformConst.PLATFORM_UNKNOWN : session.getPlatform();
				callback.onPluginResult(shareRet);
			}
		};
		GGLoginSession.SessionProvider provider = getShareProvider(pluginCallback);
		if (provider == null) {
			return;
		}
		// The app id set through setAppId must be a decimal integer, since parseInt throws
		// otherwise; the text share carries only scene, media tag and url.
		GGTextShare share = new GGTextShare.Builder(null, Integer.parseInt(getAppId())).setScene(scene)
				.setMediaTag(mediaTag).setUrl(url).build();
		if (provider == GGLoginSession.SessionProvider.GARENA) {
			GGPluginManager.getInstance().executePlugin(activity, new GasUrlSharePlugin(), share, pluginCallback);
		} else {
			GGPluginManager.getInstance().executePlugin(activity, new ZalsaBexUrlSharePlugin(), share, pluginCallback);
		}
	}

	/**
	 * The provider of a valid Garena or zalsabex session; for any other the callback gets the error and null
	 * is returned.
	 */
	private static GGLoginSession.SessionProvider getShareProvider(GGPluginCallback<PluginResult> callback) {
		// UNSUPPORTED_API stays the error for a valid session of another provider; an invalid or
		// expired session gives ACCESS_TOKEN_EXPIRED instead. A valid FACEBOOK session, for
		// example, reports UNSUPPORTED_API with source session.share.
		GGErrorCode error = GGErrorCode.UNSUPPORTED_API;
		if (!GGLoginSession.checkSessionValidity()) {
			error = GGErrorCode.ACCESS_TOKEN_EXPIRED;
		} else {
			GGLoginSession.SessionProvider provider = GGLoginSession.getCurrentSession().getSessionProvider();
			if (provider == GGLoginSession.SessionProvider.GARENA || provider == GGLoginSession.SessionProvider.ZALSABEX) {
				return provider;
			}
		}
		PluginResult result = new PluginResult();
		result.source = "session.share";
		result.status = result.flag = error.getCode();
		callback.onPluginResult(result);
		return null;
	}

	public static boolean GGIsPlatformInstalled(Context context, int platform) {
		return getPlatformPackage(context, platform) != null;
	}

	public static String GGPlatformInstalledVersion(Context context, int platform) {
		PackageInfo info = getPlatformPackage(context, platform);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPlatformPackage(Context context, int platform) {
		String packageName = null;
		// Only the GARENA and ZALSABEX platform numbers map to a package; any other number counts
		// as not installed and gives an empty version.
		if (platform == GGPlatformConst.PLATFORM_GARENA) {
			packageName = GARENA_APP_PACKAGE;
		} else if (platform == GGPlatformConst.PLATFORM_ZALSABEX) {
			packageName = ZALSABEX_APP_PACKAGE;
		}
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which becomes null.
			return packageName == null ? null : context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Reads what the platform app that woke the game up put in the launch intent.
	 */
	public static void GGParseWakeUpNotify(Activity activity, WakeupNotifyCallback callback) {
		WakeupRet wakeupRet = new WakeupRet();
		Bundle extras = activity.getIntent().getExtras();
		// Extras are read only when the OpenId key is present; otherwise flag is set to ERROR and
		// every other field keeps what a new WakeupRet holds.
		if (extras == null || !extras.containsKey(SHARE_EXTRA + "OpenId")) {
			wakeupRet.flag = GGErrorCode.ERROR.getCode();
		} else {
			wakeupRet.platform = extras.getInt(SHARE_EXTRA + "Platform");
			wakeupRet.openId = extras.getString(SHARE_EXTRA + "OpenId");
			wakeupRet.fromOpenId = extras.getString(SHARE_EXTRA + "FromOpenId");
			wakeupRet.mediaTag = extras.getString(SHARE_EXTRA + "MediaTagName");
			wakeupRet.gameUri = extras.getString(SHARE_EXTRA + "Url");
			// GameId is read as an int and turned into text; a missing key gives "0".
			wakeupRet.gameId = String.valueOf(extras.getInt(SHARE_EXTRA + "GameId"));
		}
		// The callback is called synchronously in both cases.
		callback.OnWakeupNotify(wakeupRet);
	}

	public static void GGShareToFacebook(Activity activity, FBPostItem item, GGPluginCallback<PluginResult> callback) {
		// Base fields come from newPostBuilder; the image is added only when the item carries
		// bytes.
		AsyncNetworkRequest.RequestBuilder builder = newPostBuilder(item);
		if (item.data != null) {
			// The photo bytes go as a Base64 form field without line breaks.
			builder.addHttpParam("source", Base64.encodeToString(item.data, Base64.NO_WRAP));
		}
		sendToGraph("facebook.share.photo", "POST", "me/photos", builder, callback);
	}

	public static void GGSendLinkToFacebook(Activity activity, FBPostItem item, GGPluginCallback<PluginResult> callback) {
		sendToGraph("facebook.share.link", "POST", "me/feed", newPostBuilder(item), callback);
	}

	/**
	 * Loads the Facebook user; result.message is the user's JSON.
	 */
	public static void GGLoadFacebookInfo(Activity activity, GGPluginCallback<PluginResult> callback) {
		AsyncNetworkRequest.RequestBuilder builder = new AsyncNetworkRequest.RequestBuilder()
				.addHttpParam("fields", "id,username,name");
		sendToGraph("facebook.user.info", "GET", "me", builder, callback);
	}

	public static void GGSendRequestInvitationToFacebook(Activity activity, String message, String title,
			GGPluginCallback<PluginResult> callback) {
		AsyncNetworkRequest.RequestBuilder builder = new AsyncNetworkRequest.RequestBuilder()
				.addHttpParam("message", message)
				.addHttpParam("title", title);
		sendToGraph("facebook.invitation", "POST", "me/apprequests", builder, callback);
	}

	private static AsyncNetworkRequest.RequestBuilder newPostBuilder(FBPostItem item) {
		// Fields of the item map to the Graph post fields name, caption, description and link.
		return new AsyncNetworkRequest.RequestBuilder()
				.addHttpParam("name", item.title)
				.addHttpParam("caption", item.caption)
				.addHttpParam("description", item.desc)
				.addHttpParam("link", item.link);
	}

	/**
	 * Sends the request to the Graph API with the Facebook session's token; result.message is the answer.
	 */
	private static void sendToGraph(String source, String method, String path, AsyncNetworkRequest.RequestBuilder builder,
			final GGPluginCallback<PluginResult> callback) {
		final PluginResult result = new PluginResult();
		result.source = source;
		GGLoginSession session = GGLoginSession.getCurrentSession();
		// Graph calls need a valid session whose provider is FACEBOOK; otherwise
		// ACCESS_TOKEN_EXPIRED is reported without any request, even for a valid session of
		// another provider.
		if (!GGLoginSession.checkSessionValidity() || session.getSessionProvider() != GGLoginSession.SessionProvider.FACEBOOK) {
			result.status = result.flag = GGErrorCode.ACCESS_TOKEN_EXPIRED.getCode();
			callback.onPluginResult(result);
			return;
		}
		try {
			// The path is appended to the Graph base URL, and the token goes in as an access_token
			// field for both GET and POST.
			builder.setRequestMethod(method)
			.setUri(new URL(SDKConstants.getGraphUrl() + path))
			.addHttpParam("access_token", session.getTokenValue().getAuthToken());
			AsyncHttpClient.getInstance().getJSONObject(builder.build(), new AsyncHttpClient.JSONObjectCallback() {

				@Override
				public void onCompleted(Exception e, AsyncHttpResponse response, JSONObject json) {
					// A null body counts as a network failure whatever e holds; a body with an
					// error key takes its message, and anything else is a success carrying the
					// whole JSON text.
					if (json == null) {
						result.status = GGErrorCode.NETWORK_EXCEPTION.getCode();
					} else if (json.has("error")) {
						result.status = GGErrorCode.UNKNOWN_ERROR.getCode();
						result.message = json.optJSONObject("error").optString("message");
					} else {
						result.status = GGErrorCode.SUCCESS.getCode();
						result.message = json.toString();
					}
					// flag always mirrors status, here and in ResultCallback.
					result.flag = result.status;
					callback.onPluginResult(result);
				}
			});
		} catch (Exception e) {
			BBLogger.e(e);
			result.status = result.flag = GGErrorCode.UNKNOWN_ERROR.getCode();
			callback.onPluginResult(result);
		}
	}

	/**
	 * Shares to the listed friends inside the game's platform; result.flag is the outcome.
	 */
	public static void GGSendToGameFriends(Activity activity, String title, String caption, String desc,
			String mediaTagName, String gameMediaTag, List<String> friends, final GGPluginCallback<PluginResult> callback) {
		final PluginResult result = new PluginResult();
		result.source = "inapp.share.friends";
		// Checks only that some session is valid, of any provider.
		if (!GGLoginSession.checkSessionValidity()) {
			result.status = result.flag = GGErrorCode.ACCESS_TOKEN_EXPIRED.getCode();
			callback.onPluginResult(result);
			return;
		}
		AsyncNetworkRequest.RequestBuilder builder = new AsyncNetworkRequest.RequestBuilder();
		try {
			// friends are joined with commas, so a list of a and b is sent as a,b; an empty list
			// gives an empty string.
			builder.setRequestMethod("POST")
			.setUri(new URL(SDKConstants.getInAppShareUrl()))
			.addHttpParam("access_token", GGLoginSession.getCurrentSession().getTokenValue().getAuthToken())
			.addHttpParam("app_id", getAppId())
			.addHttpParam("friend_ids", TextUtils.join(",", friends))
			.addHttpParam("title", title)
			.addHttpParam("caption", caption)
			.addHttpParam("desc", desc)
			.addHttpParam("media_tag_name", mediaTagName)
			.addHttpParam("media_tag", gameMediaTag);
			// ResultCallback fills result from the server's answer and calls the callback once it
			// arrives.
			AsyncHttpClient.getInstance().getJSONObject(builder.build(), new ResultCallback(result, callback));
		} catch (Exception e) {
			BBLogger.e(e);
			result.status = result.flag = GGErrorCode.UNKNOWN_ERROR.getCode();
			callback.onPluginResult(result);
		}
	}

	/**
	 * Asks the user for feedback in a dialog with the title and sends what was written.
	 */
	public static void GGFeedback(Activity activity, String title, final GGPluginCallback<PluginResult> callback) {
		final EditText input = new EditText(activity);
		// setCancelable(false) leaves the two buttons as the only ways to close the dialog, so the
		// callback runs once per dialog.
		new AlertDialog.Builder(activity).setTitle(title).setView(input).setCancelable(false)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The text is sent as typed, even if empty.
				sendFeedback(input.getText().toString(), callback);
			}
		})
		.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				PluginResult result = new PluginResult();
				result.source = "feedback";
				// Cancel reports -1 as both status and flag without any request.
				result.status = result.flag = -1;
				callback.onPluginResult(result);
			}
		}).show();
	}

	private static void sendFeedback(String content, GGPluginCallback<PluginResult> callback) {
		PluginResult result = new PluginResult();
		result.source = "feedback";
		// Feedback needs no session: a missing session or open id sends an empty open_id.
		GGLoginSession session = GGLoginSession.getCurrentSession();
		AsyncNetworkRequest.RequestBuilder builder = new AsyncNetworkRequest.RequestBuilder();
		try {
			builder.setRequestMethod("POST")
			.setUri(new URL(SDKConstants.getFeedbackUrl()))
			.addHttpParam("app_id", getAppId())
			.addHttpParam("open_id", session == null || session.getOpenId() == null ? "" : session.getOpenId())
			.addHttpParam("content", content);
			AsyncHttpClient.getInstance().getJSONObject(builder.build(), new ResultCallback(result, callback));
		} catch (Exception e) {
			BBLogger.e(e);
			result.status = result.flag = GGErrorCode.UNKNOWN_ERROR.getCode();
			callback.onPluginResult(result);
		}
	}

	/**
	 * Reads a {"result": code} answer into the plugin result; message is the answer's "id", or its "error".
	 */
	private static class ResultCallback implements AsyncHttpClient.JSONObjectCallback {
		/**
		 * The same PluginResult the caller created, so its source stays set and only status, flag
		 * and message are filled here.
		 */
		private final PluginResult mResult;
		private final GGPluginCallback<PluginResult> mCallback;

		ResultCallback(PluginResult result, GGPluginCallback<PluginResult> callback) {
			mResult = result;
			mCallback = callback;
		}

		@Override
		public void onCompleted(Exception e, AsyncHttpResponse response, JSONObject json) {
			// An answer without result counts as a network failure. Otherwise status is the
			// server's result code, and message is error when present, else id, which optString
			// gives as an empty string when missing.
			if (json == null || !json.has("result")) {
				mResult.status = GGErrorCode.NETWORK_EXCEPTION.getCode();
			} else {
				mResult.status = json.optInt("result");
				mResult.message = json.has("error") ? json.optString("error") : json.optString("id");
			}
			mResult.flag = mResult.status;
			mCallback.onPluginResult(mResult);
		}
	}
}

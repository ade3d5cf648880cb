/*
 * Registers a device's push token with a server through a signed POST, and cancels notifications
 * the app has shown. Callers fill a PushRequestBuilder and build a PushRequest. register then
 * copies selected fields into HTTP parameters, adds a nonce, a timestamp and the device id, signs
 * the built request with the app key, and sends it asynchronously. getResultString reduces the
 * JSON reply to an empty string on success or an error text, and that text is passed to the
 * listener.
 */
package com.ixtefen.android.push;

import android.app.NotificationManager;
import android.content.Context;

import com.zalsabex.sdk.SDKConstants;
import com.zalsabex.sdk.helper.BBLogger;
import com.zalsabex.sdk.helper.Helper;
import com.zalsabex.sdk.helper.Security;
import com.zalsabex.sdk.helper.StringUtils;
import com.ixtefen.android.PushNotificationStateListener;
import com.ixtefen.android.gpns.utility.DeviceUtil;
import com.ixtefen.network.AsyncHttpClient;
import com.ixtefen.network.AsyncHttpResponse;
import com.ixtefen.network.AsyncNetworkRequest;
import com.ixtefen.network.HTTPRequestParam;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PushClient {

    /**
     * registrationId starts as an empty string, while the other fields stay null until set. appId
     * and deviceType must be set before register, which calls toString on both.
     */
    public static final class PushRequestBuilder {
        public String registrationId = "";
        public String appKey;
        public Integer appId;
        public Integer deviceType;
        public String tags;
        public String account;

        public PushRequestBuilder() {

        }

        public PushRequestBuilder setTags(String tags) {
            this.tags = tags;
            return this;
        }

        public PushRequestBuilder setAccount(String account){
            this.account = account;
            return this;
        }

        public PushRequestBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public PushRequestBuilder setAppId(Integer appId) {
            this.appId = appId;
            return this;
        }

        public PushRequestBuilder setDeviceType(Integer deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public PushRequestBuilder setRegistrationId(String id) {
            this.registrationId = id;
            return this;
        }

        /**
         * Copies the values as they are, with no checks.
         */
        public PushRequest build() {
            return new PushRequest(this.registrationId, this.appKey, this.appId, deviceType, tags, account);
        }
    }

    public static final class PushRequest {
        /**
         * Each annotation names the wire field for its member. register adds its parameters by
         * hand with these same names.
         */
        @HTTPRequestParam(fieldName = "notify_token")
        public String registrationId = "";
        @HTTPRequestParam(fieldName = "app_key")
        public String appKey;
        @HTTPRequestParam(fieldName = "app_id")
        public Integer appId;
        @HTTPRequestParam(fieldName = "device_type")
        public Integer deviceType;
        @HTTPRequestParam(fieldName = "tags")
        public String tags;
        @HTTPRequestParam(fieldName = "account")
        public String account;

        /**
         * Leaves tags and account null, so register sends neither.
         */
        public PushRequest(String appKey, Integer appId, Integer deviceType) {
            this("", appKey, appId, deviceType);
        }

        public PushRequest(String registrationId, String appKey, Integer appId, Integer deviceType) {
            this.registrationId = registrationId;
            this.appKey = appKey;
            this.appId = appId;
            this.deviceType = deviceType;
        }

        public PushRequest(String registrationId, String appKey, Integer appId, Integer deviceType, String tags, String account) {
            this.registrationId = registrationId;
            this.appKey = appKey;
            this.appId = appId;
            this.deviceType = deviceType;
            this.tags = tags;
            this.account = account;
        }

    }

    public static void register(Context context, PushRequest request, final PushNotificationStateListener listener) {
        AsyncNetworkRequest.RequestBuilder builder = new AsyncNetworkRequest.RequestBuilder();
        try {
            // If the URL is malformed, the exception is only printed: no request is sent and the
            // listener is never called.
            builder.setRequestMethod("POST")
                    .setUri(new URL(SDKConstants.getPushRegisterUrl()));
            builder
                    .addHttpParam("app_id", request.appId.toString())
                    .addHttpParam("nonce", Helper.generateNonce())
                    .addHttpParam("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .addHttpParam("device_type", request.deviceType.toString())
                    .addHttpParam("device_id", String.valueOf(Math.abs(DeviceUtil.generateDeviceId(context))))
                    .addHttpParam("notify_token", Security.toHexString(request.registrationId.getBytes("UTF-8")));

			// Optional parameters are added only when non-empty, so they are left out of the
			// signature when absent.
			if(!StringUtils.isEmpty(request.tags)) {
                builder.addHttpParam("tags", request.tags);
            }

            if(!StringUtils.isEmpty(request.account)) {
                builder.addHttpParam("account", request.account);
            }

            AsyncNetworkRequest networkRequest = builder.build();
            // The signature covers the built request, so every parameter must be added before this
            // point.
            String signature = Security.getHTTPRequestSignature(request.appKey, networkRequest);
            BBLogger.d("Signature %s", signature);
            networkRequest.addHeader("Authorization", "Signature " + signature);
            AsyncHttpClient.getInstance().getJSONObject(networkRequest,
                    new AsyncHttpClient.JSONObjectCallback() {
                        @Override
                        public void onCompleted(Exception e, AsyncHttpResponse source, JSONObject result) {
                            // Only the parsed body decides the outcome. The exception argument is
                            // not read, and a null result is reported as a fixed message.
                            if (result != null) {
                                try {
                                    if (listener != null) {
                                        listener.onRegisteredWithPlatform(getResultString(result));
                                    }

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    // A reply that cannot be parsed is reported to the listener as
                                    // the parse exception's message.
                                    listener.onRegisteredWithPlatform(e1.getMessage());
                                }
                                BBLogger.d("Completed Request %s", result.toString());
                            } else {
                                BBLogger.e("Error reaching server");
                                if (listener != null) {
                                    listener.onRegisteredWithPlatform("Error reaching server");
                                }
                            }
                        }
                    });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success means a "result" field equal to 0, which returns an empty string. Otherwise the
     * "error" field is returned: {"result":0} gives "", and {"result":3,"error":"bad sign"} gives
     * "bad sign". If "error" is missing, getString throws, and the caller reports that exception's
     * message instead.
     */
    private static String getResultString(JSONObject result) throws JSONException {
        if (result != null && result.has("result") && result.getInt("result") == 0) {
            return "";
        } else {
            return result == null ? "error getting object" : result.getString("error");
        }
    }

    /**
     * The id must match the one used when the notification was posted. Only that one notification
     * is removed.
     */
    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationId);
    }

    /**
     * Removes every notification this app has posted.
     */
    public static void cancelAll(Context context) {
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();


    }
}

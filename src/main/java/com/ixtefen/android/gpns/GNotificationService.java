/*
 * Runs as a sticky service. Every start command, whether from the app or from one of AlarmUtil's
 * alarms, posts to the token URL. On success it stores the registration id, replaces the short
 * retry alarm with the long ping and wake alarms, and fetches pending messages with that id. Every
 * request goes through post, which adds the device id and sends asynchronously, and answers arrive
 * in the JSON callbacks.
 */
package com.ixtefen.android.gpns;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.zalsabex.sdk.SDKConstants;
import com.zalsabex.sdk.helper.Helper;
import com.ixtefen.android.gpns.utility.AlarmUtil;
import com.ixtefen.android.gpns.utility.AppLogger;
import com.ixtefen.android.gpns.utility.DeviceUtil;
import com.ixtefen.network.AsyncHttpClient;
import com.ixtefen.network.AsyncHttpResponse;
import com.ixtefen.network.AsyncNetworkRequest;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Push service: keeps the device's registration id from the push server and hands it to bound clients
 * (message 0 asks, message 1 answers with REGISTRATION_ID, "-1" while there is none yet). Each time it connects
 * (start, long ping, wake connect) it collects the device's pending pushes and broadcasts each to the app's
 * receiver on ACTION_MESSAGE, the push in DATA.
 */
public class GNotificationService extends Service
{
    public static final int MSG_GET_REGISTRATION_ID = 0;
    public static final int MSG_REGISTRATION_ID = 1;
    public static final String REGISTRATION_ID = "REGISTRATION_ID";
    public static final String ACTION_MESSAGE = "com.ixtefen.android.gpns.intent.MESSAGE";

    /**
     * Kept only in memory, so a newly created service starts again from "-1" until a connect
     * succeeds.
     */
    private String mRegistrationId = "-1";
    /**
     * The no-argument Handler binds to the thread that builds the service, so client requests are
     * handled on that thread's looper.
     */
    private final Messenger mMessenger = new Messenger(new IncomingHandler());

    @Override
    public void onCreate()
    {
        super.onCreate();
        // onCreate runs before onStartCommand, so the URLs are ready before connect reads them.
        SDKConstants.init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        connect();
        // After the process is killed, the system restarts the service with a null intent. The
        // intent is never read, so that case simply reconnects.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mMessenger.getBinder();
    }

    private void connect()
    {
        post(SDKConstants.getPushTokenUrl(), new AsyncNetworkRequest.RequestBuilder()
                .addHttpParam("package", getPackageName()), new AsyncHttpClient.JSONObjectCallback()
        {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, JSONObject result)
            {
                // A null result and an empty or absent id both count as failure. The exception
                // argument is not read.
                String registrationId = result == null ? "" : result.optString("registration_id");
                if (registrationId.length() == 0)
                {
                    AppLogger.d("Connect failed, retry later");
                    // Only the 30-second retry is armed. Long ping and wake alarms left from an
                    // earlier success stay as they were.
                    AlarmUtil.setShortPing(GNotificationService.this);
                    return;
                }
                mRegistrationId = registrationId;
                // AlarmManager.set replaces an alarm that has the same PendingIntent, so each
                // success re-arms exactly one alarm of each kind instead of stacking them.
                AlarmUtil.cancelShortPing(GNotificationService.this);
                AlarmUtil.setLongPing(GNotificationService.this);
                AlarmUtil.setWakeConnect(GNotificationService.this);
                collectMessages();
            }
        });
    }

    private void collectMessages()
    {
        post(SDKConstants.getPushMessagesUrl(), new AsyncNetworkRequest.RequestBuilder()
                .addHttpParam("app_id", Helper.getPushAppId(this))
                .addHttpParam("registration_id", mRegistrationId), new AsyncHttpClient.JSONObjectCallback()
        {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, JSONObject result)
            {
                // A failed or empty fetch sends nothing and schedules no retry.
                JSONArray messages = result == null ? null : result.optJSONArray("messages");
                for (int i = 0; messages != null && i < messages.length(); i++)
                {
                    // setPackage keeps the broadcast inside this app. Each array entry is sent as
                    // text, and an object entry becomes its JSON string.
                    sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(getPackageName()).putExtra("DATA", messages.optString(i)));
                }
            }
        });
    }

    /**
     * posts the request's parameters with this device's id to the push server
     */
    private void post(String url, AsyncNetworkRequest.RequestBuilder builder, AsyncHttpClient.JSONObjectCallback callback)
    {
        try
        {
            // Every request also gets the device_id parameter.
            builder.setRequestMethod("POST")
                    .setUri(new URL(url))
                    .addHttpParam("device_id", String.valueOf(DeviceUtil.generateDeviceId(this)));
        }
        catch (MalformedURLException e)
        {
            AppLogger.e(e);
            // On a bad URL the callback is never called, so neither the success steps nor the
            // retry alarm run.
            return;
        }
        AsyncHttpClient.getInstance().getJSONObject(builder.build(), callback);
    }

    private class IncomingHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Any other message code, or a request without a reply address, is ignored.
            if (msg.what != MSG_GET_REGISTRATION_ID || msg.replyTo == null)
            {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString(REGISTRATION_ID, mRegistrationId);
            try
            {
                // The Bundle is the message object. Being Parcelable, it can cross to a client in
                // another process.
                msg.replyTo.send(Message.obtain(null, MSG_REGISTRATION_ID, bundle));
            }
            catch (RemoteException e)
            {
                AppLogger.e(e);
            }
        }
    }
}

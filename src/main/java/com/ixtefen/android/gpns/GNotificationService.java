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
import com.ixtefen.android.gpns.utility.AlarmUtil;
import com.ixtefen.android.gpns.utility.AppLogger;
import com.ixtefen.android.gpns.utility.DeviceUtil;
import com.ixtefen.network.AsyncHttpClient;
import com.ixtefen.network.AsyncHttpResponse;
import com.ixtefen.network.AsyncNetworkRequest;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * Push service: keeps the device's registration id from the push server and hands it to bound clients
 * (message 0 asks, message 1 answers with REGISTRATION_ID, "-1" while there is none yet).
 */
public class GNotificationService extends Service
{
    public static final int MSG_GET_REGISTRATION_ID = 0;
    public static final int MSG_REGISTRATION_ID = 1;
    public static final String REGISTRATION_ID = "REGISTRATION_ID";

    private String mRegistrationId = "-1";
    private final Messenger mMessenger = new Messenger(new IncomingHandler());

    @Override
    public void onCreate()
    {
        super.onCreate();
        SDKConstants.init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        connect();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mMessenger.getBinder();
    }

    private void connect()
    {
        AsyncNetworkRequest.RequestBuilder builder = new AsyncNetworkRequest.RequestBuilder();
        try
        {
            builder.setRequestMethod("POST")
                    .setUri(new URL(SDKConstants.getPushTokenUrl()))
                    .addHttpParam("device_id", String.valueOf(DeviceUtil.generateDeviceId(this)))
                    .addHttpParam("package", getPackageName());
        }
        catch (MalformedURLException e)
        {
            AppLogger.e(e);
            return;
        }
        AsyncHttpClient.getInstance().getJSONObject(builder.build(), new AsyncHttpClient.JSONObjectCallback()
        {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, JSONObject result)
            {
                String registrationId = result == null ? "" : result.optString("registration_id");
                if (registrationId.length() == 0)
                {
                    AppLogger.d("Connect failed, retry later");
                    AlarmUtil.setShortPing(GNotificationService.this);
                    return;
                }
                mRegistrationId = registrationId;
                AlarmUtil.cancelShortPing(GNotificationService.this);
                AlarmUtil.setLongPing(GNotificationService.this);
                AlarmUtil.setWakeConnect(GNotificationService.this);
            }
        });
    }

    private class IncomingHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what != MSG_GET_REGISTRATION_ID || msg.replyTo == null)
            {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString(REGISTRATION_ID, mRegistrationId);
            try
            {
                msg.replyTo.send(Message.obtain(null, MSG_REGISTRATION_ID, bundle));
            }
            catch (RemoteException e)
            {
                AppLogger.e(e);
            }
        }
    }
}

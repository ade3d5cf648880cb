/*
 * Singleton that starts a background notification service, binds to it, asks it for a registration
 * id and passes that id to PushClient.register. The request also carries the app id, key, tags and
 * account saved by register, so register must run before startService or any token submission.
 * startService builds a ServiceManager with a handler, and ServiceLoader starts the service;
 * either status callback binds to it. MSG_CONNECTED then triggers a registration-id request, and
 * the reply is either retried after three seconds or submitted, after which the service is
 * unbound. An optional listener, held weakly, hears onRegistered.
 */
package com.ixtefen.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.ixtefen.android.gpns.GNotificationService;
import com.ixtefen.android.gpns.external.ServiceManager;
import com.ixtefen.android.gpns.strategy.ServiceLoader;
import com.ixtefen.android.gpns.utility.AlarmUtil;
import com.ixtefen.android.gpns.utility.AppLogger;
import com.ixtefen.android.push.PushClient;

import java.lang.ref.WeakReference;

public class GPNManager
{
    /**
     * Set by register from getApplicationContext(); null until register has run.
     */
    private static Context applicationContext;
    private static GPNManager mInstance = null;
    private ServiceManager mNotificationService;
    /**
     * Weak, so the manager does not keep the listener alive; get() can return null once it is
     * collected.
     */
    private WeakReference<PushNotificationStateListener> listener;
    private static PushClient.PushRequest pushRequest;

    private GPNManager()
    {
        // private constructor
    }
    
    public static void register(final Context aContext, final PushClient.PushRequest aRequest)
    {
        applicationContext = aContext.getApplicationContext();
        pushRequest = aRequest;
    }
    
    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized GPNManager getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new GPNManager();
        }

        return mInstance;
    }

    public void setListener(PushNotificationStateListener listener)
    {
        this.listener = new WeakReference<PushNotificationStateListener>(listener);
    }
    

    public void startService()
    {
        // The ServiceManager is created once and reused on later calls; new Handler() binds to the
        // calling thread's Looper.
        if (mNotificationService == null)
        {
            Handler serviceHandler = new GPNServiceHandler();
            mNotificationService = new ServiceManager(applicationContext, GNotificationService.class, serviceHandler);
        }

        ServiceLoader loader = new ServiceLoader(applicationContext, new ServiceLoader.ServiceStatusListener()
        {

            @Override
            public void onServiceStarted()
            {
                // Both outcomes take the same step: bind only if the service is running.
                mNotificationService.bindIfRunning();
            }

            @Override
            public void onOtherServiceRunning()
            {
                mNotificationService.bindIfRunning();
            }
        });

        loader.loadService();
    }

    private void submitToken(String registrationID)
    {
        AppLogger.d("Register Token " + registrationID);
        if(listener != null && listener.get() != null)
        {
        	listener.get().onRegistered(registrationID);
        }
        
        // Copies the saved request, substituting the new registration id and device type 2.
        PushClient.PushRequest request = new PushClient.PushRequestBuilder().setAppId(pushRequest.appId).setAppKey(pushRequest.appKey)
                .setRegistrationId(registrationID).setTags(pushRequest.tags).setAccount(pushRequest.account).setDeviceType(2).build();

        PushClient.register(applicationContext, request, listener != null ? listener.get() : null);
        // Unbinds once the token is handed over; a later startService binds again.
        mNotificationService.unbind();
    }

    public void stopService()
    {
        // Requires startService to have run, since mNotificationService is null before that. After
        // stopping, all three scheduled alarms are cancelled.
        mNotificationService.stop();
        AlarmUtil.cancelLongPing(applicationContext);
        AlarmUtil.cancelShortPing(applicationContext);
        AlarmUtil.cancelWakeConnect(applicationContext); 
    }

    private class GPNServiceHandler extends Handler
    {
        @Override
        public void handleMessage(final Message msg)
        {
            Bundle bundle = null;
            switch (msg.what)
            {
                case GNotificationService.MSG_REGISTRATION_ID:
                    // The reply's obj is a Bundle holding the id under "REGISTRATION_ID".
                    bundle = (Bundle) msg.obj;
                    String token = bundle.getString("REGISTRATION_ID");
                    // "-1" means no token yet; ask the service again later
                    if (token.equals("-1"))
                    {
                        // Posted to this same handler, so requests repeat every three seconds
                        // until a real id arrives.
                        this.postDelayed(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                requestServiceInfo();
                            }
                        }, 3000);

                    }
                    else
                    {
                        submitToken(token);
                    }

                    break;
                case ServiceManager.MSG_CONNECTED:
                    requestServiceInfo();
                    break;
                default:
                    break;
            }
        }

        /**
         * Sends MSG_GET_REGISTRATION_ID to the bound service; a RemoteException is ignored and
         * nothing is retried from here.
         */
        private void requestServiceInfo()
        {
            Message request = Message.obtain(null, GNotificationService.MSG_GET_REGISTRATION_ID);

            try
            {
                mNotificationService.send(request);
            }
            catch (RemoteException e)
            {
            }
        }
    }
}

/*
 * Looks up GNotificationService by class name in the system's running-service list. It either
 * reports that the service already runs, or starts it and reports the start. The listener is
 * called synchronously in both cases.
 */
package com.ixtefen.android.gpns.strategy;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.ixtefen.android.gpns.GNotificationService;

/**
 * Starts the push service unless it already runs.
 */
public class ServiceLoader
{
    public interface ServiceStatusListener
    {
        public void onServiceStarted();

        public void onOtherServiceRunning();
    }

    private final Context mContext;
    private final ServiceStatusListener mListener;

    public ServiceLoader(Context context, ServiceStatusListener listener)
    {
        mContext = context;
        mListener = listener;
    }

    public void loadService()
    {
        if (isServiceRunning())
        {
            mListener.onOtherServiceRunning();
            return;
        }
        // startService only queues the start, so onServiceStarted fires before the service's
        // onCreate has run.
        mContext.startService(new Intent(mContext, GNotificationService.class));
        mListener.onServiceStarted();
    }

    private boolean isServiceRunning()
    {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE))
        {
            // The comparison uses the class name and not the package. The same service class
            // running inside another app also counts and leads to onOtherServiceRunning.
            if (GNotificationService.class.getName().equals(info.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }
}

/*
 * Wraps a client's binding to a Messenger-based service. Once the system connects, MSG_CONNECTED
 * is posted to the caller's handler, and only from then on can send deliver messages. Each sent
 * message carries the client Messenger, so the service's replies arrive at the same handler.
 * unbind and stop drop the connection and reset the state.
 */
package com.ixtefen.android.gpns.external;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ixtefen.android.gpns.utility.AppLogger;

/**
 * Client side of a Messenger service: answers from the service and message 2 (connected) go to the given handler.
 */
public class ServiceManager
{
    /**
     * Differs from GNotificationService's codes 0 and 1, so all three can arrive at the same
     * handler without clashing.
     */
    public static final int MSG_CONNECTED = 2;

    private final Context mContext;
    private final Class<? extends Service> mServiceClass;
    private final Handler mIncomingHandler;
    private final Messenger mClient;
    private Messenger mService;
    /**
     * True while a bind request is in place. It prevents a second bind, and it prevents unbinding
     * a connection that was never bound, which unbindService rejects.
     */
    private boolean mIsBound;

    private final ServiceConnection mConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            mService = new Messenger(service);
            AppLogger.d("Connected to " + name);
            mIncomingHandler.sendEmptyMessage(MSG_CONNECTED);
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            // The service process died. mIsBound stays true, so the system can connect again later
            // and MSG_CONNECTED is then sent once more.
            mService = null;
        }
    };

    public ServiceManager(Context context, Class<? extends Service> serviceClass, Handler incomingHandler)
    {
        mContext = context;
        mServiceClass = serviceClass;
        mIncomingHandler = incomingHandler;
        mClient = new Messenger(incomingHandler);
    }

    /**
     * binds without creating the service: the connection comes once the service runs
     */
    public void bindIfRunning()
    {
        if (!mIsBound)
        {
            // bindService returns false when the service cannot be found. mIsBound then stays
            // false, and a later call tries again.
            mIsBound = mContext.bindService(new Intent(mContext, mServiceClass), mConnection, 0);
        }
    }

    public void send(Message msg) throws RemoteException
    {
        if (mService == null)
        {
            // Thrown before the connection arrives and after unbind or a disconnect.
            throw new RemoteException("Service not connected");
        }
        msg.replyTo = mClient;
        mService.send(msg);
    }

    public void unbind()
    {
        if (mIsBound)
        {
            mContext.unbindService(mConnection);
            mIsBound = false;
            mService = null;
        }
    }

    public void stop()
    {
        // Drops this client's binding first, then asks the system to stop the service.
        unbind();
        mContext.stopService(new Intent(mContext, mServiceClass));
    }
}

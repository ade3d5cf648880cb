/*
 * Turns a broadcast into a local notification. The DATA extra is parsed as JSON, with the title
 * taken from its "parameter" field and the text from its "content" field, and the result is queued
 * through NotificationData. The notification id comes from the NOTIFY_ID extra when present.
 * Otherwise it is built from the push app id plus a random offset.
 */
package com.ixtefen.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalsabex.sdk.helper.BBLogger;
import com.zalsabex.sdk.helper.Helper;
import com.ixtefen.android.push.NotificationData;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultNotificationReceiver extends BroadcastReceiver
{
	public static final String NOTIFY_ID = "NOTIFY_ID";
	
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle payload = intent.getExtras();
        String data = payload.getString("DATA");
        payload.putString("content", data);

        String message = "Hello World";
        String title = "Notification From App";
        
        // If DATA is not valid JSON, both fallback strings are kept. If only "content" is missing,
        // the title is set but the fallback message stays.
        try
        {
            JSONObject json = new JSONObject(data);
            title = json.getString("parameter");
            message = json.getString("content");            
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }

        NotificationData.NotificationBuilder notificationBuilder = new NotificationData.NotificationBuilder();
        String packageName = context.getApplicationContext().getPackageName();
        notificationBuilder.setMessage(message).setTitle(title).setPackageName(packageName);
        
        if (payload.containsKey(NOTIFY_ID))
        {
        	notificationBuilder.setNotificationId(payload.getInt(NOTIFY_ID));
        }
        else
        {
        	// Integer.valueOf throws NumberFormatException if the stored push app id is not
        	// numeric.
        	int pushId = Integer.valueOf(Helper.getPushAppId(context));
        	Random rand = new Random();
        	// The random product is reduced modulo 10000 before being added to the push id. For
        	// example, push id 500 with a remainder of 1234 gives id 1734.
        	int hashedID = pushId + Math.abs(rand.nextInt()*1000) %10000;
        	notificationBuilder.setNotificationId(hashedID);
        }
        
        NotificationData notification = notificationBuilder.build();
        notification.queueNotification(context);
        
        BBLogger.d("Notification received %s", intent);
    }
}

/*
 * Turns the two strings of a push into one JSON message. The message is then either passed to the
 * running game, or written to a file on external storage and announced with a system notification.
 * One instance per process is built lazily from the application context, and its constructor reads
 * the data path from the bundled store.ini once. reformatStringToJson builds the object that
 * handlePushData takes. showNotification localizes the "message" text with the "parameter" list
 * and puts the stored file's name on both the launch intent and the delete intent.
 */
package com.ea.PushModule;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.ea.blast.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageHandler
{
    private static final String LOG_TAG = "MessageHandler";
    /**
     * Created on the first getInstance call. Later calls return it even if they pass a different
     * context.
     */
    private static MessageHandler sInstance;

    private final Context mContext;
    /**
     * Holds "" when store.ini has no dataPath entry or cannot be read. It is the prefix of every
     * stored push file and is also handed to LanguageString.
     */
    private final String mPackageDataPath;

    private MessageHandler(Context context)
    {
        mContext = context;
        mPackageDataPath = readDataPath(context);
    }

    public static synchronized MessageHandler getInstance(Context context)
    {
        if (sInstance == null)
        {
            // The application context is kept so that the long-lived instance does not hold the
            // caller's activity.
            sInstance = new MessageHandler(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Makes one JSON message of a push's two strings: the one holding a JSON object gives the message's fields and
     * the other its "message" text; when neither does, the first is the text and the second its "parameter".
     * Returns null if the JSON part cannot be read.
     */
    public JsonObject reformatStringToJson(String first, String second)
    {
        try
        {
            JsonObject json;
            String text;
            // The second string is checked first, so when both start with "{", the second gives
            // the fields and the first becomes the text. Example: ("Hi", "{\"a\":1}") gives
            // {"a":1,"message":"Hi"}, and ("KEY", "3,4") gives
            // {"parameter":"3,4","message":"KEY"}.
            if (second.startsWith("{"))
            {
                json = new JsonParser().parse(second).getAsJsonObject();
                text = first;
            }
            else if (first.startsWith("{"))
            {
                json = new JsonParser().parse(first).getAsJsonObject();
                text = second;
            }
            else
            {
                json = new JsonObject();
                json.addProperty("parameter", second);
                text = first;
            }
            // This replaces any "message" key the parsed object already had.
            json.addProperty("message", text);
            return json;
        }
        catch (Exception e)
        {
            Log.e(LOG_TAG, "bad push data: " + e);
            return null;
        }
    }

    /**
     * Hands the message to the game when it runs in front, otherwise keeps it in a file under the game's data path
     * and shows it as a notification.
     */
    public void handlePushData(JsonObject data)
    {
        PushModule2 pushModule = PushModule2.getInstance();
        // The game gets the message directly only when the push module exists, the main activity
        // exists, and the activity is not stopped.
        if (pushModule != null && MainActivity.instance != null && !MainActivity.instance.IsActivityStopped())
        {
            pushModule.onGoogleCloudMessage(data.toString());
            return;
        }
        // The path is relative to the external storage root. For example, data path "game/" gives
        // "game/push/<millis>.json".
        String fileName = mPackageDataPath + "push/" + System.currentTimeMillis() + ".json";
        try
        {
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            // The mkdirs result is not checked. A write that fails afterwards is caught below.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file))
            {
                out.write(data.toString().getBytes("UTF-8"));
            }
        }
        catch (Exception e)
        {
            Log.e(LOG_TAG, "failed to keep push: " + e);
        }
        // The notification is shown even when the file could not be written.
        showNotification(data, fileName);
    }

    private void showNotification(JsonObject data, String fileName)
    {
        // A missing key gives empty text or no parameters. A parameter "3,4" becomes ["3", "4"].
        String text = data.has("message") ? data.get("message").getAsString() : "";
        String[] params = data.has("parameter") ? data.get("parameter").getAsString().split(",") : new String[0];
        // read each time: the game may have downloaded the language file since
        text = new LanguageString(mPackageDataPath, mContext).safeGetLanguageString(text, params);

        // The id is taken from the file name's hash, so each stored push gets its own
        // notification. The request codes also differ, so the PendingIntents, with their file-name
        // extras, are not shared.
        int notificationId = fileName.hashCode();
        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        // The launch intent and the delete intent carry the same name, so whichever route the user
        // takes receives the file that belongs to this notification.
        launchIntent.putExtra("FILE_NAME_TO_BE_DELETED", fileName);
        Intent deleteIntent = new Intent(mContext, GcmNotificationDeleteReceiver.class);
        deleteIntent.putExtra("FILE_NAME_TO_BE_DELETED", fileName);

        Notification notification = new Notification.Builder(mContext)
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setContentTitle(mContext.getPackageManager().getApplicationLabel(mContext.getApplicationInfo()))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(mContext, notificationId, launchIntent, 0))
                .setDeleteIntent(PendingIntent.getBroadcast(mContext, notificationId, deleteIntent, 0))
                .build();
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notificationId, notification);
    }

    // the "dataPath" entry of store.ini, as FMPActivity reads it
    private static String readDataPath(Context context)
    {
        try
        {
            InputStream in = context.getAssets().open("store.ini");
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            // Each find stays within one line, because "." does not match a line break. The greedy
            // first group runs to the line's last "=", so "dataPath = a=b" yields the key
            // "dataPath = a" and does not match.
            Matcher matcher = Pattern.compile("(.*)=(.*)").matcher(new String(buffer));
            while (matcher.find())
            {
                if (matcher.group(1).trim().equals("dataPath"))
                {
                    return matcher.group(2).trim();
                }
            }
        }
        catch (Exception e)
        {
            Log.e(LOG_TAG, "failed to read store.ini: " + e);
        }
        return "";
    }
}

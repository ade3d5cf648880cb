/*
 * Handles a broadcast whose "DATA" extra holds a JSON object. It takes the object's "parameter"
 * and "content" strings and passes them to MessageHandler.reformatStringToJson, and any non-null
 * result goes on to handlePushData. processExtra does the parsing. Any failure along the way is
 * caught in onReceive and printed, so the broadcast ends quietly.
 */
package com.ea.PushModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class GGMessageReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String data = intent.getExtras().getString("DATA");
        
        try
        {
            JsonObject jsonData = processExtra(data);
            String strMetaData = jsonData.get("parameter").getAsString();
            String strMessageData = jsonData.get("content").getAsString();
            boolean isRenewPush = false; 
            
            // When neither string begins with '{', the push counts as a renew push. An empty
            // string makes charAt throw, which ends in the catch below.
            if ( strMessageData.charAt( 0 ) != '{' && strMetaData.charAt( 0 ) != '{' )
            {
                isRenewPush = true;
            }
            
            
            
            // For a renew push the arguments swap: content goes first and parameter second.
            // Otherwise parameter goes first.
            jsonData =  MessageHandler.getInstance(context).reformatStringToJson( isRenewPush ? strMessageData : strMetaData, isRenewPush ? strMetaData : strMessageData );
            
            if ( jsonData != null )
            {
                MessageHandler.getInstance(context).handlePushData(jsonData);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return;
    }
    
    /**
     * Returns null instead of throwing when parsing fails or the result is not an object. The get
     * call in onReceive then throws into its catch.
     */
    private JsonObject processExtra( String data )
    {
        JsonObject result = null;
        
        try
        {
            JsonParser jsonParser = new JsonParser();
            JsonElement element = jsonParser.parse(data);
            result = element.getAsJsonObject();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return result;
    }
}

/*
 * Sends a tag set for an app through SetTagRequest and publishes a PluginResult carrying the
 * server's integer result code as flag. executeAction returns right after send; the outcome is
 * published only from the callback.
 */
package com.zalsabex.sdk.plugin.impl;

import android.app.Activity;
import android.content.Intent;

import com.zalsabex.sdk.SDKConstants;
import com.zalsabex.sdk.data.TagsData;
import com.zalsabex.sdk.plugin.GGPlugin;
import com.zalsabex.sdk.plugin.GGPluginManager;
import com.zalsabex.sdk.plugin.PluginResult;
import com.zalsabex.sdk.request.SetTagRequest;
import com.ixtefen.network.AsyncHttpClient;
import com.ixtefen.network.AsyncHttpResponse;
import com.ixtefen.pay.android.GGErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

public class SetTagsPlugin extends GGPlugin<TagsData, PluginResult> {

    @Override
    public String getId() {
        return "beepost.set.tags";
    }

    @Override
    public Integer getRequestCode() {
        return SDKConstants.PLUGIN_REQUEST_CODES.BEEPOST_SET_TAGS_PLUGIN;
    }

    @Override
    public boolean embedInActivity() {
        return false;
    }

    @Override
    protected void executeAction(final Activity activity, TagsData data) {
        // Builds the request from the app id, tags and app key carried in TagsData.
        SetTagRequest setTagRequest = new SetTagRequest(activity, data.mAppId, data.mTags, data.mAppKey);
        setTagRequest.send(new AsyncHttpClient.JSONObjectCallback() {

            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, JSONObject dataResponse) {
                PluginResult result = new PluginResult();
                result.source = getId();
                // A null body, or one without a result key, is reported as NETWORK_EXCEPTION;
                // status and message stay unset.
                if (dataResponse == null || !dataResponse.has("result")) {
                    result.flag = GGErrorCode.NETWORK_EXCEPTION.getCode();
                } else {
                    try {
                        // The server's result value is passed through unchanged as flag; a
                        // non-integer value gives ERROR with the parse message.
                        result.flag = dataResponse.getInt("result");
                    } catch (JSONException e1) {
                        result.flag = GGErrorCode.ERROR.getCode();
                        result.message = e1.getMessage();
                    }
                }

                GGPluginManager.getInstance().publishResult(result, activity, getId());
            }
        });
    }

    @Override
    public boolean onActivityResult(Activity ggPluginActivity, int resultCode,
                                    Intent data) {
        // Returns false, since this plugin starts no activity that could return a result.
        return false;
    }

}

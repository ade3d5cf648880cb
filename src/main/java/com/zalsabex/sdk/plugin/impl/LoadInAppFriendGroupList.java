/*
 * Fetches the current user's in-app friend groups with an authenticated GET and publishes a
 * FriendGroupsRet under this plugin's id. executeAction builds the request from getUri and the
 * session token. The async callback then maps the JSON to an error code via the inherited
 * getResponseCode, parsing groups only on success. An exception thrown while building or sending
 * is caught and published as UNKNOWN_ERROR.
 */
package com.zalsabex.sdk.plugin.impl;

import android.app.Activity;
import android.content.Intent;

import com.zalsabex.sdk.GGLoginSession;
import com.zalsabex.sdk.SDKConstants;
import com.zalsabex.sdk.data.DataModel;
import com.zalsabex.sdk.helper.BBLogger;
import com.zalsabex.sdk.plugin.GGPluginManager;
import com.zalsabex.sdk.plugin.PluginUtil;
import com.ixtefen.network.AsyncHttpClient;
import com.ixtefen.network.AsyncHttpResponse;
import com.ixtefen.network.AsyncNetworkRequest;
import com.ixtefen.pay.android.GGErrorCode;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class LoadInAppFriendGroupList extends BaseLoadGroupPlugin<Void, DataModel.FriendGroupsRet> {

    @Override
    protected URL getUri() throws MalformedURLException {
        return new URL(SDKConstants.getLoadInAppFriendGroupUrl());
    }

    @Override
    public String getId() {
        return "msdk.load.inapp.friendgroups.list";
    }

    @Override
    public Integer getRequestCode() {
        return SDKConstants.PLUGIN_REQUEST_CODES.LOAD_INAPP_FRIEND_GROUPS_LIST;
    }

    @Override
    protected void executeAction(final Activity activity, Void data) {
        AsyncNetworkRequest.RequestBuilder builder = new AsyncNetworkRequest.RequestBuilder();

        // One ret object is shared by the catch path and the callback; it is final so the
        // anonymous callback can fill it.
        final DataModel.FriendGroupsRet ret = new DataModel.FriendGroupsRet();
        try {
            builder.setRequestMethod("GET");
            builder.setUri(getUri());
            // The token is read when the request is built; a failure here, like a malformed URL
            // from getUri, falls to the catch block.
            builder.addHttpParam("access_token", GGLoginSession.getCurrentSession().getTokenValue().getAuthToken());

            AsyncHttpClient.getInstance().getJSONObject(builder.build(), new AsyncHttpClient.JSONObjectCallback() {

                @Override
                public void onCompleted(Exception e, AsyncHttpResponse source, JSONObject result) {
                    // The callback's exception argument is not inspected; the error code is
                    // derived from the JSON result alone.
                    GGErrorCode resultCode = getResponseCode(result);

                    ret.flag = resultCode.getCode();

                    if (resultCode == GGErrorCode.SUCCESS) {
                        ret.flag = GGErrorCode.SUCCESS.getCode();
                        // groups stays unset for any non-success code, so listeners should check
                        // flag before reading it.
                        ret.groups = PluginUtil.parseFriendGroups(result);
                    }
                    GGPluginManager.getInstance().publishResult(ret, activity, getId());
                }
            });
        } catch (Exception e) {
            BBLogger.e(e);
            ret.flag = GGErrorCode.UNKNOWN_ERROR.getCode();
            GGPluginManager.getInstance().publishResult(ret, activity, getId());
        }
    }

    @Override
    public boolean onActivityResult(Activity ggPluginActivity, int resultCode,
                                    Intent data) {
        // Returns false: this plugin starts no activity, and its result arrives only through the
        // network callback.
        return false;
    }

}

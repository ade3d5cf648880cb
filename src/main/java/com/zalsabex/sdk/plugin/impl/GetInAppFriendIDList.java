/*
 * Same request as GetUserFriendIDList but for in-app friends: only the plugin id, request code and
 * endpoint URL differ, so request building and result handling are inherited.
 */
package com.zalsabex.sdk.plugin.impl;

import com.zalsabex.sdk.SDKConstants;

import java.net.MalformedURLException;
import java.net.URL;

public class GetInAppFriendIDList extends GetUserFriendIDList {

    @Override
    public String getId() {
        return "friend.inapp.id.list";
    }

    @Override
    public Integer getRequestCode() {
        return SDKConstants.PLUGIN_REQUEST_CODES.GET_INAPP_FRIEND_ID_LIST;
    }

    @Override
    protected URL getUri() throws MalformedURLException {
        return new URL(SDKConstants.getInAppFriendIDListUrl());
    }

}

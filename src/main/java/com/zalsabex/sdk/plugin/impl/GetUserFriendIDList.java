/*
 * Fetches the current session user's friend ids with a GET to getUri(), carrying the session's
 * access token. The asynchronous response is turned into a FriendIDsRet whose flag is the mapped
 * error code, and the result always goes to GGPluginManager.publishResult, which removes this
 * plugin and runs its callback on the UI thread. The plugin starts no activity, so it never
 * handles an activity result.
 */
package com.zalsabex.sdk.plugin.impl;

import android.app.Activity;
import android.content.Intent;

import com.zalsabex.sdk.GGLoginSession;
import com.zalsabex.sdk.data.DataModel;
import com.zalsabex.sdk.helper.BBLogger;
import com.zalsabex.sdk.plugin.GGPluginManager;
import com.zalsabex.sdk.plugin.PluginUtil;
import com.ixtefen.network.AsyncHttpClient;
import com.ixtefen.network.AsyncHttpResponse;
import com.ixtefen.network.AsyncNetworkRequest;
import com.ixtefen.pay.android.GGErrorCode;

import org.json.JSONObject;

/**
 * Loads the ids of the session user's friends from getUri().
 */
public abstract class GetUserFriendIDList extends BaseLoadGroupPlugin<Void, DataModel.FriendIDsRet> {

	@Override
	protected void executeAction(final Activity activity, Void data) {
		AsyncNetworkRequest.RequestBuilder builder = new AsyncNetworkRequest.RequestBuilder();

		final DataModel.FriendIDsRet ret = new DataModel.FriendIDsRet();
		// Any exception while building or sending the request still publishes a result, with
		// UNKNOWN_ERROR, so the callback is not left waiting.
		try {
			builder.setRequestMethod("GET");
			builder.setUri(getUri());
			builder.addHttpParam("access_token", GGLoginSession.getCurrentSession().getTokenValue().getAuthToken());

			AsyncHttpClient.getInstance().getJSONObject(builder.build(), new AsyncHttpClient.JSONObjectCallback() {

				@Override
				public void onCompleted(Exception e, AsyncHttpResponse source, JSONObject result) {
					// The same ret object is filled here on the HTTP callback after executeAction
					// has returned.
					GGErrorCode resultCode = getResponseCode(result);

					ret.flag = resultCode.getCode();
					// Any code other than SUCCESS leaves friendIds null, so callers must check
					// flag before reading the list.
					if (resultCode == GGErrorCode.SUCCESS) {
						ret.friendIds = PluginUtil.parseIds(result.optJSONArray("friend_ids"));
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
	public boolean onActivityResult(Activity ggPluginActivity, int resultCode, Intent data) {
		// Always false, because this plugin starts no activity whose result it could use.
		return false;
	}
}

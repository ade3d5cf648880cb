/*
 * Builds a signed POST that removes the given tags for this device and app, then sends it
 * asynchronously. The caller's callback receives the JSON object response. The request carries the
 * app id, the current time, a nonce, a device id and the tags. It is signed with the app key, and
 * the signature goes in the Authorization header.
 */
package com.zalsabex.sdk.request;

import android.content.Context;

import com.zalsabex.sdk.SDKConstants;
import com.zalsabex.sdk.helper.BBLogger;
import com.zalsabex.sdk.helper.Helper;
import com.zalsabex.sdk.helper.Security;
import com.ixtefen.android.gpns.utility.DeviceUtil;
import com.ixtefen.network.AsyncHttpClient;
import com.ixtefen.network.AsyncNetworkRequest;

import java.net.MalformedURLException;
import java.net.URL;

public class DeleteTagRequest {
	private String mAppId;
	private String mTags;
	private String mAppKey;
	private Context mContext;

	public DeleteTagRequest(Context context, String appId, String tags, String appKey) {
		mContext = context;
		mAppId = appId;
		mTags = tags;
		mAppKey = appKey;
	}
	
	public void send(AsyncHttpClient.JSONObjectCallback callback) {
		AsyncNetworkRequest.RequestBuilder builder = new AsyncNetworkRequest.RequestBuilder();
		try {
			builder.setRequestMethod("POST")
			.setUri(getUri())
			.addHttpParam("app_id", mAppId)
			.addHttpParam("timestamp", String.valueOf(Helper.getTimeNow()))
			.addHttpParam("nonce", Helper.generateNonce())
			.addHttpParam("device_id", String.valueOf(Math.abs(DeviceUtil.generateDeviceId(mContext))))
			.addHttpParam("tags", mTags);
	    	AsyncNetworkRequest req = builder.build();
	    	// Signing runs only after build, once every parameter is in the request. The header is
	    	// added afterwards.
	    	String signature = Security.getHTTPRequestSignature(mAppKey, req);
	    	BBLogger.d("Signature %s", signature);
	    	req.addHeader("Authorization", "Signature " + signature);
			AsyncHttpClient.getInstance().getJSONObject(req, callback);
		} catch (MalformedURLException e) {
			BBLogger.e(e);
		} 
	}
	
	private URL getUri() throws MalformedURLException {
		return new URL(SDKConstants.getDeleteTagUrl());
	}
}

/*
 * Shares image data to another app. executeAction either rejects oversized data at once or
 * launches a chooser for a GAME_SHARE intent and waits for its result. onActivityResult turns the
 * returned result code into a PluginResult. Both paths publish through GGPluginManager under
 * getId, with status 0 for success and -1 for failure.
 */
package com.zalsabex.sdk.plugin.impl;

import android.app.Activity;
import android.content.Intent;

import com.zalsabex.sdk.GGLoginSession;
import com.zalsabex.sdk.GGPhotoShare;
import com.zalsabex.sdk.GGPlatform;
import com.zalsabex.sdk.SDKConstants;
import com.zalsabex.sdk.plugin.GGPlugin;
import com.zalsabex.sdk.plugin.GGPluginManager;
import com.zalsabex.sdk.plugin.PluginResult;

/**
 * Share to zalsabex
 */
public class ZalsabexPhotoSharePlugin extends GGPlugin<GGPhotoShare, PluginResult> {

	@Override
	public String getId() {
		return "zalsabex.share.photo";
	}

	@Override
	public Integer getRequestCode() {
		return SDKConstants.PLUGIN_REQUEST_CODES.ZALSABEX_SHARE_PHOTO;
	}

	@Override
	protected void executeAction(Activity ggPluginActivity, GGPhotoShare data) {
		Intent intent = new Intent();
		// The limit is 170*170*24 = 693,600 bytes of array length; an array of exactly 693,600
		// bytes still goes on to share.
		if (data.getImgData().length > 170 * 170 * 24) {
			PluginResult result = new PluginResult();
			result.status = -1;
            result.message = "Failed to Send. Image Size Too Big. Max size 24 Kilobytes for 170*170";
			result.source = getId();
			// No activity is started on this path, so the failure is published immediately.
			GGPluginManager.getInstance().publishResult(result, ggPluginActivity, getId());
		} else {
			// create share properties
			intent.putExtra("com.ixtefen.msdk.share.ImgData", data.getImgData());

			// prepare intent
			intent.setAction("com.zalsabex.intent.GAME_SHARE");
			intent.putExtra("com.ixtefen.msdk.share.MediaTagName", data.getMediaTag());
			intent.putExtra("com.ixtefen.msdk.share.ItemType", 1);
			// Assumes a current login session exists when sharing.
			intent.putExtra("com.ixtefen.msdk.share.OpenId", GGLoginSession.getCurrentSession().getOpenId());
			intent.putExtra("com.ixtefen.msdk.share.ShareTo", data.getScene());
			intent.putExtra("com.ixtefen.msdk.share.MessageExt", data.getMessageExt());
			intent.putExtra("com.ixtefen.msdk.share.ImgDataLength", data.getImgDataLength());
			intent.putExtra("com.ixtefen.msdk.share.GameId", data.getGameId());
            intent.putExtra("com.ixtefen.msdk.share.AutoAuth", false);
            intent.putExtra("com.ixtefen.msdk.share.SDKVer", GGPlatform.GGGetSDKVersion());
            intent.putExtra("com.ixtefen.msdk.share.SDKEnv", SDKConstants.getEnvironment().toString());
			// The chooser with an empty title lets the user pick the receiving app, and the result
			// comes back tagged with this plugin's request code.
			ggPluginActivity.startActivityForResult(Intent.createChooser(intent, ""), getRequestCode());
		}
	}

	@Override
	public boolean onActivityResult(Activity ggPluginActivity, int resultCode, Intent data) {
		PluginResult result = new PluginResult();
		// Only RESULT_OK maps to status 0; cancellation or any other code maps to -1. The returned
		// Intent is not read.
		result.status = (resultCode == Activity.RESULT_OK ? 0 : -1);
		result.source = getId();
		
		GGPluginManager.getInstance().publishResult(result, ggPluginActivity, getId());
		// Always reports the result as consumed.
		return true;
	}
}

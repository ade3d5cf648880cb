/*
 * Photo-share plugin that differs only in its id and request code, so its results are kept apart
 * from photo shares.
 */
package com.zalsabex.sdk.plugin.impl;

import com.zalsabex.sdk.SDKConstants;

/**
 * Share to Zalsabex
 */
public class ZalsabexBuzzSharePlugin extends ZalsabexPhotoSharePlugin {

	@Override
	public String getId() {
		return "zalsabex.share.buzz";
	}

	@Override
	public Integer getRequestCode() {
		return SDKConstants.PLUGIN_REQUEST_CODES.ZALSABEX_SHARE_BUZZ;
	}
}

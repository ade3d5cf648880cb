/*
 * Shares a title and description, with a thumbnail, through the same share action as the photo
 * plugin, using ItemType 0. executeAction publishes APP_NOT_INSTALLED or UNSUPPORTED_API
 * immediately when a check fails. Otherwise it starts a chooser whose outcome returns through
 * onActivityResult as status 0 or -1. Unlike the photo plugin, it applies no size cap to the
 * thumbnail bytes.
 */
package com.zalsabex.sdk.plugin.impl;

import android.app.Activity;
import android.content.Intent;

import com.zalsabex.sdk.GGLoginSession;
import com.zalsabex.sdk.GGPlatform;
import com.zalsabex.sdk.GGTextShare;
import com.zalsabex.sdk.SDKConstants;
import com.zalsabex.sdk.helper.Helper;
import com.zalsabex.sdk.ndk.GGPlatformConst;
import com.zalsabex.sdk.plugin.GGPlugin;
import com.zalsabex.sdk.plugin.GGPluginManager;
import com.zalsabex.sdk.plugin.PluginResult;
import com.ixtefen.pay.android.GGErrorCode;

public class GasTextSharePlugin extends GGPlugin<GGTextShare, PluginResult> {

    @Override
    public String getId() {
        return "gas.share.text";
    }


    @Override
    public Integer getRequestCode() {
        return SDKConstants.PLUGIN_REQUEST_CODES.GAS_SHARE_TEXT;
    }

    @Override
    protected void executeAction(Activity activity, GGTextShare data) {
        // The install check runs before the share-support check, so a missing app never reaches
        // Helper.
        if (GGPlatform.GGIsPlatformInstalled(activity, GGPlatformConst.PLATFORM_GARENA) == false) {
            PluginResult result = new PluginResult();
            result.source = getId();
            result.flag = GGErrorCode.APP_NOT_INSTALLED.getCode();
            result.status = result.flag;
            GGPluginManager.getInstance().publishResult(result, activity, getId());
        } else if (Helper.isSupportGasShare(activity) == true) {

            Intent intent = new Intent();

            intent.setAction("com.ixtefen.gas.intent.GAME_SHARE");
            intent.putExtra("com.ixtefen.msdk.share.MediaTagName", data.getMediaTag());
            intent.putExtra("com.ixtefen.msdk.share.Title", data.getTitle());
            // The Url key is sent with an empty string rather than omitted, since a text share
            // carries no link.
            intent.putExtra("com.ixtefen.msdk.share.Url", "");
            // Reads the open id of whichever session is current when the intent is built.
            intent.putExtra("com.ixtefen.msdk.share.OpenId", GGLoginSession.getCurrentSession().getOpenId());
            intent.putExtra("com.ixtefen.msdk.share.Description", data.getDesc());
            intent.putExtra("com.ixtefen.msdk.share.ItemType", 0);
            intent.putExtra("com.ixtefen.msdk.share.ShareTo", data.getScene());
            // Thumbnail bytes and their declared length go under the same ImgData keys the photo
            // plugin uses for its full image.
            intent.putExtra("com.ixtefen.msdk.share.ImgData", data.getThumbData());
            intent.putExtra("com.ixtefen.msdk.share.ImgDataLength", data.getThumDataLength());
            intent.putExtra("com.ixtefen.msdk.share.GameId", data.getGameId());
            intent.putExtra("com.ixtefen.msdk.share.AutoAuth", false);
            intent.putExtra("com.ixtefen.msdk.share.SDKVer", GGPlatform.GGGetSDKVersion());
            intent.putExtra("com.ixtefen.msdk.share.SDKEnv", SDKConstants.getEnvironment().toString());

            // The chooser uses this plugin's own request code, so its result is told apart from
            // the photo and URL shares.
            activity.startActivityForResult(Intent.createChooser(intent, ""), getRequestCode());
        } else {
            PluginResult result = new PluginResult();
            result.source = getId();
            result.flag = GGErrorCode.UNSUPPORTED_API.getCode();
            result.status = result.flag;
            GGPluginManager.getInstance().publishResult(result, activity, getId());

        }
    }

    @Override
    public boolean onActivityResult(Activity ggPluginActivity, int resultCode,
                                    Intent data) {
        PluginResult result = new PluginResult();

        // Only RESULT_OK maps to 0; flag stays unset here, unlike the URL plugin, which mirrors
        // status into flag.
        int status = resultCode == Activity.RESULT_OK ? 0 : -1;

        result.status = status;
        result.source = getId();
        GGPluginManager.getInstance().publishResult(result, ggPluginActivity, getId());
        return true;
    }


}

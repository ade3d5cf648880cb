/*
 * Builds the user-agent text anew on each toString from the SDK version, app id, Android release,
 * device maker and model.
 */
package com.zalsabex.sdk.networking;

import android.os.Build;

import com.zalsabex.sdk.GGPlatform;

public class GarenaUserAgent {

    @Override
    public String toString() {
        return String.format("GarenaMSDK/%s (App %s; Android %s; %s %s)", GGPlatform.GGGetSDKVersion(),
                GGPlatform.getAppId(), Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL);
    }
}

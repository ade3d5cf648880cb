/*
 * Share outcome for GGPlatformSupport: status flag, platform, description.
 */
package com.zalsabex.sdk.ndk;

public class ShareRet {

    public int flag;
    
    public int platform;
    
    public String desc;
}

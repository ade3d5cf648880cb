/*
 * Mutable holder of an app id, app key and a tags string.
 */
package com.zalsabex.sdk.data;

public class TagsData {
    public String mAppId;
    public String mTags;
    public String mAppKey;
}

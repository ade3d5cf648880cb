/*
 * Integer codes identifying login and share platforms, plus the token type written into each
 * TokenRet.
 */
package com.zalsabex.sdk.ndk;

public class GGPlatformConst {
    
    public static final int PLATFORM_UNKNOWN = 0;

    public static final int PLATFORM_GARENA = 1;

    public static final int PLATFORM_ZALSABEX = 2;

    public static final int PLATFORM_FACEBOOK = 3;
    
    // Guest platform
    public static final int PLATFORM_GUEST = 4;

    public static int TOKEN_TYPE_AUTH = 1;
}

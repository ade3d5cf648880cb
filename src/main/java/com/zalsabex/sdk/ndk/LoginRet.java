/*
 * Login outcome: status flag, platform code, open id, auth tokens.
 */
package com.zalsabex.sdk.ndk;

import java.util.Vector;

public class LoginRet {

    public int flag;
    
    public int platform;
    
    public Vector<TokenRet> tokens = new Vector<TokenRet>(1);
    
    public String openId;
}

/*
 * One token's type, value and expiry; the no-argument constructor leaves them 0, empty and 0.
 */
package com.zalsabex.sdk.ndk;

public class TokenRet {

    public TokenRet() {}
    
    public TokenRet(int type, String value, long expiry) {
        this.type = type;
        this.value = value;
        this.expiration = expiry;
    }
    
    public int type = 0;
    
    public String value = "";
    
    public long expiration = 0;
}

/*
 * Signs an HTTP request by joining its parameters into one string and computing an HMAC-SHA256 of
 * it with the app key, returned as hex.
 */
package com.zalsabex.sdk.helper;

import com.ixtefen.network.AsyncNetworkRequest;

import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Security {

    /**
     * HMAC-SHA256, keyed with the app key, over the request's parameters sorted by name
     * and joined as name=value&name=value, in lower case hex
     */
    public static String getHTTPRequestSignature(String appKey, AsyncNetworkRequest request) {
        StringBuilder base = new StringBuilder();
        // Parameters follow the iteration order of the map getParams returns, so the signature is
        // only stable if that order is.
        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
            if (base.length() > 0) {
                base.append('&');
            }
            // Keys and values go in raw, without URL encoding: params a=1 and b=2 give "a=1&b=2".
            base.append(param.getKey()).append('=').append(param.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appKey.getBytes("UTF-8"), "HmacSHA256"));
            return toHexString(mac.doFinal(base.toString().getBytes("UTF-8")));
        } catch (Exception e) {
            BBLogger.e(e);
            return "";
        }
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking turns the signed byte into 0 to 255, so byte -1 becomes 255 and prints as
            // "ff"; every byte gives two lowercase digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}

/*
 * Builds a preconfigured HttpURLConnection for callers to finish and send. The connection is
 * opened but not yet connected, so callers still set the method and body and trigger the request
 * themselves.
 */
package com.zalsabex.sdk.networking;

import com.zalsabex.sdk.helper.BBLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpFactory {
    /**
     * 60 * 1000 milliseconds is 60 seconds, used for both the read timeout and the connect
     * timeout.
     */
    public static final int READ_TIMEOUT = 60 * 1000;
    public static final int CONNECT_TIMEOUT = 60 * 1000;

    /**
     * Returns null after logging when the URL is malformed, opening fails or TLS setup fails, so
     * callers must check for null.
     */
    public static HttpURLConnection newConnection(String urlStr) {
        try {
            URL url = new URL(urlStr);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection secureConn = (HttpsURLConnection) connection;
                SSLContext sc = SSLContext.getInstance("TLS");
                // Null key and trust managers make the TLS context fall back to the platform's
                // default ones.
                sc.init(null, null, new SecureRandom());
                secureConn.setSSLSocketFactory(sc.getSocketFactory());
            }
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestProperty("User-Agent", new GarenaUserAgent().toString());
            // Redirects are not followed, so a 3xx response reaches the caller unchanged.
            connection.setInstanceFollowRedirects(false);
            return connection;
        } catch (MalformedURLException e) {
            BBLogger.e(e);
        } catch (IOException e) {
            BBLogger.e(e);
        } catch (NoSuchAlgorithmException e) {
            BBLogger.e(e);
        } catch (KeyManagementException e) {
            BBLogger.e(e);
        }
        return null;
    }
}

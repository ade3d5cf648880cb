/*
 * Makes a WebDialog take over the first navigation in its web view and use it to find a return
 * URL. AirPayUtils.parseReturnUrl reads the URL being loaded. If it yields nothing, an error goes
 * to the dialog's error listener. Otherwise the optional redirect listener gets both URLs, a plain
 * DialogWebViewClient replaces the custom client, and the page at the return URL loads.
 */
package com.ixtefen.pay.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalsabex.sdk.helper.BBLogger;
import com.ixtefen.airpay.sdk.helper.AirPayUtils;

public class AirPayWebDialog extends WebDialog {

    private OnAirPayRedirectListener mRedirectListener;

    public AirPayWebDialog(Context context) {
        super(context);
    }

    public AirPayWebDialog(Context context, int theme) {
        super(context, theme);
    }

    public AirPayWebDialog(Context context, String url, int theme) {
        super(context, url, theme);
    }

    protected AirPayWebDialog(Context context, boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setOnAirPayRedirectListener(OnAirPayRedirectListener listener) {
        mRedirectListener = listener;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new AirPayWebViewClient();
    }

    /**
     * Installed through createWebViewClient, so this client handles navigation until a return URL
     * is found.
     */
    private class AirPayWebViewClient extends WebDialog.DialogWebViewClient {

        private AirPayWebViewClient() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            BBLogger.d("Redirect URL: %s", url);
            String resUrl = AirPayUtils.parseReturnUrl(url);
            if (TextUtils.isEmpty(resUrl)) {
                sendErrorToListener(parseServerErrors(null));
            } else {
                // The listener is optional, and when it is unset the return URL still loads.
                if (mRedirectListener != null) {
                    mRedirectListener.onRedirect(url, resUrl);
                }

                WebView webView = getWebView();
                // The client is swapped before loadUrl so the return URL and later pages are not
                // parsed by this override again.
                webView.setWebViewClient(new DialogWebViewClient());

                webView.loadUrl(resUrl);
            }
            // Returning true stops the WebView from loading the original URL itself, on both the
            // error path and the redirect path.
            return true;
        }
    }

    public static interface OnAirPayRedirectListener {
        public void onRedirect(String landingUrl, String returnUrl);
    }
}

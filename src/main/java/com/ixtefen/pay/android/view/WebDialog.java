/*
 * onCreate builds a JavaScript-enabled WebView and loads mUrl. DialogWebViewClient watches each
 * navigation, and once a URL starts with the redirect uri it collects the query parameters into a
 * Bundle. It hands the listener either those values or an ErrorException. Cancelling the dialog
 * reports a user-cancel error, so the listener must be set before the dialog is shown or
 * cancelled.
 */
package com.ixtefen.pay.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalsabex.sdk.helper.BBLogger;
import com.ixtefen.pay.android.GGAndroidPaymentPlatform;
import com.ixtefen.pay.android.GGErrorCode;
import com.ixtefen.pay.android.exception.ErrorException;

/**
 * Dialog showing the pay page in a WebView. The page ends by redirecting to the redirect_uri
 * named in its url; the parameters of that redirect are the result given to the listener.
 */
public class WebDialog extends Dialog {

    /**
     * Set only by the three-argument constructor; the other constructors leave it null.
     */
    private String mUrl;
    private WebView mWebView;
    private OnCompleteListener mListener;

    public WebDialog(Context context) {
        super(context);
    }

    public WebDialog(Context context, int theme) {
        super(context, theme);
    }

    public WebDialog(Context context, String url, int theme) {
        super(context, theme);
        mUrl = url;
    }

    protected WebDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mListener = listener;
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(createWebViewClient());
        setContentView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Loading starts when the dialog is first shown, since that is when onCreate runs.
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void cancel() {
        // Dialog.cancel runs on the back key or an outside touch, reporting code 202 before the
        // dialog closes.
        sendErrorToListener(new ErrorException(GGErrorCode.PAYMENT_USER_CANCELLED.getStringValue(),
                GGErrorCode.PAYMENT_USER_CANCELLED.getCode()));
        super.cancel();
    }

    protected WebViewClient createWebViewClient() {
        return new DialogWebViewClient();
    }

    /**
     * error named by the "error" parameter of the redirect, or an unknown error
     */
    protected ErrorException parseServerErrors(Bundle values) {
        // A null bundle or a missing key gives UNKNOWN_ERROR (2); "error_token" gives code 104,
        // and an unlisted name gives 1.
        String error = values == null ? null : values.getString("error");
        if (error == null) {
            return new ErrorException(GGErrorCode.UNKNOWN_ERROR.getStringValue(), GGErrorCode.UNKNOWN_ERROR.getCode());
        }
        return new ErrorException(error, GGAndroidPaymentPlatform.getErrorCode(error));
    }

    protected void sendErrorToListener(ErrorException error) {
        mListener.onComplete(null, error);
    }

    protected class DialogWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The redirect uri is read back from the decoded query of the dialog's own URL on each
            // navigation.
            String redirectUri = Uri.parse(mUrl).getQueryParameter("redirect_uri");
            if (!url.startsWith(redirectUri)) {
                // Any other URL loads in the WebView as usual.
                return false;
            }
            BBLogger.d("pay page result: %s", url);
            Uri uri = Uri.parse(url);
            Bundle values = new Bundle();
            // Only the first value of each name is kept, as a string; TransactionInfo parses the
            // numeric ones later.
            for (String name : uri.getQueryParameterNames()) {
                values.putString(name, uri.getQueryParameter(name));
            }
            if (values.containsKey("error")) {
                sendErrorToListener(parseServerErrors(values));
            } else {
                mListener.onComplete(values, null);
            }
            // Returning true keeps the WebView from trying to load the redirect URL itself.
            return true;
        }
    }

    public interface OnCompleteListener {
        public void onComplete(Bundle values, ErrorException error);
    }
}

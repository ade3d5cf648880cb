/*
 * startPayment builds the pay URL from the payment's fields and a redirect uri made from the app
 * id, then shows it in a WebDialog. When the dialog completes, onWebDialogComplete dismisses it
 * and copies the redirect values into an Intent. It then completes the transaction with RESULT_OK,
 * or with RESULT_CANCELED plus the error extras. Subclasses can override createWebDialog,
 * onNewIntent and onWebDialogComplete.
 */
package com.ixtefen.pay.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalsabex.sdk.SDKConstants;
import com.zalsabex.sdk.helper.BBLogger;
import com.ixtefen.pay.android.data.GGPayment;
import com.ixtefen.pay.android.exception.ErrorException;
import com.ixtefen.pay.android.view.WebDialog;

/**
 * Runs a payment on the web pay page: the page ends by redirecting to our redirect uri,
 * whose parameters are the result of the transaction.
 */
public class GarenaWebPayRequestHandler {
    /**
     * Protected so subclasses can reach the activity and complete the transaction.
     */
    protected GGPayClient client;
    private WebDialog mDialog;

    protected GarenaWebPayRequestHandler(GGPayClient client) {
        this.client = client;
    }

    void startPayment(GGPayment payment) {
        String url = Uri.parse(SDKConstants.getPayUrl()).buildUpon()
                .appendQueryParameter("app_id", payment.getAppId())
                .appendQueryParameter("buyer_id", payment.getBuyerId())
                .appendQueryParameter("access_token", payment.getToken())
                .appendQueryParameter("currency", payment.getVirtualCurrencyName())
                .appendQueryParameter("locale", payment.getLocale().toString())
                .appendQueryParameter("platform", String.valueOf(payment.getPlatform()))
                .appendQueryParameter("role_id", String.valueOf(payment.getRoleId()))
                .appendQueryParameter("server_id", String.valueOf(payment.getServerId()))
                .appendQueryParameter("rebate_id", String.valueOf(payment.getRebateId()))
                .appendQueryParameter("redirect_uri", "ggpay" + payment.getAppId() + "://result")
                .build().toString();
        // Logs only the base URL; the built URL, which carries the access token, is not written to
        // the log.
        BBLogger.d("pay page: %s", SDKConstants.getPayUrl());
        mDialog = createWebDialog(url, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setOnCompleteListener(new WebDialog.OnCompleteListener() {
            @Override
            public void onComplete(Bundle values, ErrorException error) {
                onWebDialogComplete(values, error);
            }
        });
        mDialog.show();
    }

    /**
     * Overridable so a subclass can supply its own dialog.
     */
    protected WebDialog createWebDialog(String url, int theme) {
        return new WebDialog(client.getActivity(), url, theme);
    }

    /**
     * Does nothing here: the web flow gets its result from the dialog, not from a new intent.
     */
    public void onNewIntent(Intent intent) {
    }

    /**
     * Ends the transaction: the values of the pay page on success, the error otherwise.
     */
    protected void onWebDialogComplete(Bundle values, ErrorException error) {
        // Dismissed first, because completeTransaction finishes the activity the dialog belongs
        // to; dismiss does not go through cancel, so no second result is reported.
        mDialog.dismiss();
        Intent data = new Intent();
        // On the error path the values are null, so the intent carries only the error extras.
        if (values != null) {
            data.putExtras(values);
        }
        if (error == null) {
            client.completeTransaction(Activity.RESULT_OK, data);
        } else {
            BBLogger.d("payment failed: %s (%d)", error.getMessage(), error.getErrorCode());
            // These are the extra keys that onActivityResult and TransactionInfo read back.
            data.putExtra("error", error.getMessage());
            data.putExtra("extra_error_code", error.getErrorCode());
            client.completeTransaction(Activity.RESULT_CANCELED, data);
        }
    }
}

/*
 * Extends the web payment flow so that an AirPay redirect inside the web dialog launches the
 * AirPay app instead of loading a page. createWebDialog registers this handler as the dialog's
 * redirect listener. onRedirect stores the new request's id and starts the payment, and
 * onNewIntent later parses the returned intent against that stored id. Failures and cancellations
 * are wrapped in an ErrorException and a Bundle and passed to onWebDialogComplete. onRedirect has
 * to run before onNewIntent, because until then the stored id is still -1.
 */
package com.ixtefen.pay.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.zalsabex.sdk.helper.BBLogger;
import com.ea.Fabric.R;
import com.ixtefen.airpay.sdk.AirPay;
import com.ixtefen.airpay.sdk.common.APCommonConst.APP_REGION;
import com.ixtefen.airpay.sdk.helper.AirPayRequest;
import com.ixtefen.airpay.sdk.helper.AirPayUtils;
import com.ixtefen.pay.android.exception.ErrorException;
import com.ixtefen.pay.android.view.AirPayWebDialog;
import com.ixtefen.pay.android.view.WebDialog;

public class AirPayRequestHandler extends GarenaWebPayRequestHandler
        implements AirPayWebDialog.OnAirPayRedirectListener {
    /**
     * Id of the last started AirPay request; it stays -1 until onRedirect runs, and onNewIntent
     * rebuilds the request from it to match the returned intent.
     */
    private int mAirPayRequestId = -1;

    protected AirPayRequestHandler(GGPayClient client) {
        super(client);
    }

    @Override
    protected WebDialog createWebDialog(String url, int theme) {
        AirPayWebDialog dialog = new AirPayWebDialog(client.getActivity(), url, theme);
        dialog.setOnAirPayRedirectListener(this);
        return dialog;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BBLogger.d("returned from airpay");
        Pair<String, Integer> result = AirPayUtils.parseResult(intent, new AirPayRequest(mAirPayRequestId));
        // A null pair means the intent could not be matched to the stored request, so it is
        // reported as an invalid request.
        if (result == null) {
            BBLogger.d("airpay: invalid request id " + mAirPayRequestId);
            onError(GGErrorCode.PAYMENT_AIRPAY_INVALID_REQUEST);
        } else {
            String orderId = result.first;
            int status = result.second;
            BBLogger.d("airpay: order id [" + orderId + "], status " + status);
            // AirPay statuses that are reported as a user cancellation
            switch(status) {
                case 10:
                case 11:
                case 12:
                case 13:
                case 21:
                    onError(GGErrorCode.PAYMENT_USER_CANCELLED);
                    break;
                // Any other status raises no error here.
                default:
                    break;
            }
        }
    }

    /**
     * Splits an error code into its string value and numeric code for the overload below.
     */
    private void onError(GGErrorCode e) {
        onError(e.getStringValue(), e.getCode());
    }

    /**
     * All error paths end here: the code and message go into the Bundle keys extra_error_code and
     * error, and the same exception is passed to onWebDialogComplete.
     */
    private void onError(String message, int code) {
        ErrorException err = new ErrorException(message, code);
        Bundle val = new Bundle();
        val.putInt("extra_error_code", err.getErrorCode());
        val.putString("error", err.getMessage());
        onWebDialogComplete(val, err);
    }

    @Override
    public void onRedirect(String landingUrl, String returnUrl) {
        Activity activity = this.client.getActivity();
        String activityClsName = activity.getComponentName().getClassName();
        AirPay airpay = AirPay.getInstance();
        AirPayRequest airPayRequest = new AirPayRequest();
        // The id is saved before the payment starts, so onNewIntent can rebuild the same request
        // when the result arrives.
        mAirPayRequestId = airPayRequest.asInt();
        BBLogger.d("start airpay payment: " + landingUrl);
        int status = airpay.startPayment(activity, landingUrl, activityClsName, airPayRequest, null);
        // 1: payment started, 100: cancelled by the user
        if (status != 1) {
            // Every status other than 1 opens the store for the region read from the landing URL,
            // including a user cancellation (100).
            int region = AirPayUtils.getAppRegion(landingUrl);
            AirPayUtils.openStore(activity, region);
            if (status == 100) {
                onError(GGErrorCode.PAYMENT_USER_CANCELLED);
            } else {
                String appName;
                // Picks the app name for the message: TH uses the airpay string, VN the toppay
                // string, and any other region the generic payment string.
                switch (region) {
                    case APP_REGION.REGION_TH:
                        appName = activity.getResources().getString(R.string.airpay);
                        break;
                    case APP_REGION.REGION_VN:
                        appName = activity.getResources().getString(R.string.toppay);
                        break;
                    default:
                        appName = activity.getResources().getString(R.string.payment);
                        break;
                }
                // The chosen name fills the unable_to_launch_airpay format, and the message is
                // reported with the unable-to-launch code instead of that enum's own string.
                String message = activity.getResources().getString(R.string.unable_to_launch_airpay, appName);
                onError(message, GGErrorCode.PAYMENT_AIRPAY_ERROR_UNABLE_TO_LAUNCH.getCode());
            }
        }
    }
}

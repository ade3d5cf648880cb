package com.ixtefen.pay.android;

import android.app.Activity;
import android.content.Intent;

import com.ixtefen.pay.android.data.GGPayment;

/**
 * Runs one payment inside the payment activity and returns its result as the activity result.
 */
public class GGPayClient {
    private Activity mActivity;
    private GGPayment mPayment;
    private GarenaWebPayRequestHandler mHandler;

    public GGPayClient(Activity activity, GGPayment payment) {
        mActivity = activity;
        mPayment = payment;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * The country comes from the payment's locale: "TH" and "VN" use AirPayRequestHandler, and
     * every other country uses the web pay page.
     */
    public void startPayment() {
        String country = mPayment.getLocale().getCountry();
        // AirPay serves Thailand, TopPay Vietnam: their buyers pay through the app
        if ("TH".equals(country) || "VN".equals(country)) {
            mHandler = new AirPayRequestHandler(this);
        } else {
            mHandler = new GarenaWebPayRequestHandler(this);
        }
        mHandler.startPayment(mPayment);
    }

    /**
     * Forwards to the handler chosen in startPayment, so startPayment must run first.
     */
    public void onNewIntent(Intent intent) {
        mHandler.onNewIntent(intent);
    }

    /**
     * Attaches the payment as "payment" so TransactionInfo can read it back, then finishes the
     * activity.
     */
    void completeTransaction(int resultCode, Intent data) {
        data.putExtra("payment", mPayment);
        mActivity.setResult(resultCode, data);
        mActivity.finish();
    }
}

/*
 * Abstract activity that starts a payment through the AirPay singleton, naming itself as the
 * callback activity, then hands any result found in its launch or new intent to onResultReceived.
 * The pending request is held in a field and saved as an int across recreation, so
 * AirPayUtils.parseResult still receives it after the activity is rebuilt.
 */
package com.ixtefen.airpay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.ixtefen.airpay.sdk.common.APExtraData;
import com.ixtefen.airpay.sdk.helper.AirPayRequest;
import com.ixtefen.airpay.sdk.helper.AirPayUtils;

/**
 * This activity is used as a temporary middleware, in order to handle the result of payment. 
 * Developers can hook the result into final activity before putting into the business flow.  
 */

public abstract class AirPayBridgeActivity extends Activity {

    private static final int VAL_NO_REQUEST = -1;
    private static final String KEY_REQUEST_ID = "request_id";
    private AirPayRequest mRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restoring the request before handleIntent runs matters; otherwise parseResult would get
        // a null request after recreation.
        if (savedInstanceState != null) {
            int requestId = savedInstanceState.getInt(KEY_REQUEST_ID, VAL_NO_REQUEST);
            if (requestId != VAL_NO_REQUEST) {
                mRequest = new AirPayRequest(requestId);
            }
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null request is stored as -1, which onCreate reads as no request.
        outState.putInt(KEY_REQUEST_ID, mRequest == null ? VAL_NO_REQUEST : mRequest.asInt());
    }

    protected abstract void onResultReceived(String result, int status);

    protected final int startPayment(String landingUrl, int minAirPayVersion) {
        // A new request replaces any earlier one, so only the latest payment's request is kept for
        // parsing results.
        mRequest = new AirPayRequest();
        APExtraData extraData = new APExtraData(7, minAirPayVersion);
        // The concrete subclass's class name becomes the callback activity sent to the AirPay app.
        return AirPay.getInstance()
                     .startPayment(this, landingUrl, getComponentName().getClassName(), mRequest, extraData);
    }

    private void handleIntent(Intent intent) {
        Pair<String, Integer> result = AirPayUtils.parseResult(intent, mRequest);
        if (result != null) {
            onResultReceived(result.first, result.second);
        }
    }
}

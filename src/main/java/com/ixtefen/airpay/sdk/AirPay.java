package com.ixtefen.airpay.sdk;

import android.content.Context;

import com.ixtefen.airpay.sdk.common.APCommonConst;
import com.ixtefen.airpay.sdk.common.APExtraData;
import com.ixtefen.airpay.sdk.helper.AirPayRequest;

/**
 * AirPay class represents the SDK interface for communication between client application and AirPay application
 *
 * AirPay class represents the main Sdk interface which third party app can trigger AirPay app for payment via SDK.
 */
public final class AirPay extends AirPayBase{

    private static final String VAL_DEFAULT_APP_NAME = "";
    private static final int VAL_DEFAULT_APP_ID = -1;

    private static volatile AirPay singleton = null;

    private AirPay(int appId, String appName) {
        super(appId, appName);
    }

    /**
     * Initialise a AirPay object. Otherwise, {@link AirPay#getInstance()} will assume some
     * default value.<br>
     * @param appId an id used by AirPay to identify user's app
     * @param appName a name used by AirPay to display on payment page
     */
    public static void init(int appId, String appName) {
        // This uses double-checked locking, and the volatile field makes the new instance visible
        // to other threads. Only the first call takes effect: a later init, or an init after
        // getInstance, keeps the existing appId and appName.
        if (singleton == null) {
            synchronized (AirPay.class) {
                if (singleton == null) {
                    singleton = new AirPay(appId, appName);
                }
            }
        }
    }

    /**
     * Returns an instance of AirPay. If there is not yet an instance, one is created.<br>
     * If {@link AirPay#init(int, String)} is not called before, {@link VAL_DEFAULT_APP_ID} and {@link VAL_DEFAULT_APP_NAME} will be assumed.
     * @return an instance of AirPay
     */
    public static AirPay getInstance() {
        if (singleton == null) {
            synchronized (AirPay.class) {
                if (singleton == null) {
                	// Without an earlier init, the instance gets app id -1 and an empty app name.
                	singleton = new AirPay(VAL_DEFAULT_APP_ID, VAL_DEFAULT_APP_NAME);
                }
            }
        }
        return singleton;
    }
    
    /**
     * Set Beepay environment for sandbox mode or not. Please use the sandbox ONLY for debugging;
     * for a released app, set it to APEnvironment.PRODUCTION.
     */
    public static void setSandboxMode(APCommonConst.APEnvironment mode) {
    	APConst.setSandboxMode(mode);
    }

    @Override
    public int startPayment(Context context, String landingUrl, String callbackActivityName, AirPayRequest request, APExtraData extraData) {
        if (extraData == null) {
            // A null extraData is replaced, so the AirPay app always receives SDK version 7 and a
            // minimum of MIN_AIRPAY_VERSION.
            extraData = new APExtraData(7, MIN_AIRPAY_VERSION);
        }
        return super.startPayment(context, landingUrl, callbackActivityName, request, extraData);
    }

}

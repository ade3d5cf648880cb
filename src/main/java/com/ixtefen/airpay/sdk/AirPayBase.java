package com.ixtefen.airpay.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.ixtefen.airpay.sdk.common.APCommonConst;
import com.ixtefen.airpay.sdk.common.APCommonConst.APEnvironment;
import com.ixtefen.airpay.sdk.common.APCommonConst.APP_PACKAGE_NAME;
import com.ixtefen.airpay.sdk.common.APCommonConst.APP_REGION;
import com.ixtefen.airpay.sdk.common.APCommonConst.DEFAULT_NUM;
import com.ixtefen.airpay.sdk.common.APCommonConst.INTENT_KEY;
import com.ixtefen.airpay.sdk.common.APCommonConst.INTENT_VALUE;
import com.ixtefen.airpay.sdk.common.APCommonConst.ORDER_STATUS;
import com.ixtefen.airpay.sdk.common.APExtraData;
import com.ixtefen.airpay.sdk.helper.AirPayRequest;
import com.ixtefen.airpay.sdk.helper.AirPayUtils;

/**
 * This class represents the SDK interface for communication between client application and AirPay application
 *
 * AirPayBase represents the main Sdk interface which third party app can trigger AirPay app for payment via SDK.
 * It will pass the LandingUrl to AirPay App via {@link AirPayBase#startPayment(Context, String, String, AirPayRequest, APExtraData)}
 * and AirPay App will start the selected payment channel. It also provides {@link AirPayBase#isAirPayInstalled(Context, int)}
 * which checks whether the AirPay app is installed or not before start.<br>
 *
 * If the SDK is initialized with {@link AirPay#init(int, String)}, AirPay class should be used.
 * This is accessible via {@link AirPay#getInstance()}.
 */
public class AirPayBase {
    /**
     * Minimum version for AirPay SDK support, we use it to check AirPay app version and decide its support for
     * startPayment Action via function {@link AirPayBase#startPayment(Context, String, String, AirPayRequest, APExtraData)}
     */
    public static final int MIN_AIRPAY_VERSION = 171;

    /**
     * These are expected Signature.hashCode values that isAirPaySignatureValid compares against.
     */
    private interface AIRPAY_SIGNATURE {
        /** Preprod/Sandbox airpay signature status code for certification check */
        int AIRPAY_INTERNAL_SIGNATURE_HASH_CODE = -301155783;
        /** Production/release airpay signature status code for certification check */
        int AIRPAY_RELEASE_SIGNATURE_HASH_CODE = 971237025;
    }
    private static final String INTERNAL_PACKAGE_SUFFIX = ".internal";

    protected String appName;
    protected int appId;

    protected AirPayBase(int appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    /**
     * Checks run in order: installed, signature, then version. The first failure returns its
     * status and AirPay is not started. The region, and so the package, comes from the landing
     * URL.
     */
    protected int startPayment(Context context, String landingUrl, String callbackActivityName, AirPayRequest request, APExtraData extraData) {
        int status;
        int appRegionCode = AirPayUtils.getAppRegion(landingUrl);
        if (!isAirPayInstalled(context, appRegionCode)) {
            status = ORDER_STATUS.AIRPAY_APP_NOT_INSTALLED;
        } else if (!isAirPaySignatureValid(context, appRegionCode)) {
            status = ORDER_STATUS.AIRPAY_APP_SIGNATURE_INVALID;
        } else {
            int minAirPayVersion = MIN_AIRPAY_VERSION;
            if (extraData != null) {
                // The extra data's minimum replaces MIN_AIRPAY_VERSION outright, even when it is
                // lower. For example, APExtraData(7) carries 0, which passes any installed
                // version.
                minAirPayVersion = extraData.getMinVersion();
            }
            /** check AirPay Version */
            if (!isAirPayVersionSupported(context, appRegionCode, minAirPayVersion)) {
                status = ORDER_STATUS.AIRPAY_APP_VERSION_TOO_LOW;
            } else {

                    PackageManager pm = context.getPackageManager();

                    Intent intent = pm.getLaunchIntentForPackage(getPackageName(appRegionCode));
                    intent.putExtra(INTENT_KEY.AIRPAY_LANDING_URL, landingUrl);
                    intent.putExtra(INTENT_KEY.AIRPAY_ORDER_SOURCE, INTENT_VALUE.THIRD_PARTY_APP);
                    // The request must not be null, since its int form is sent so the result can
                    // be matched to it.
                    intent.putExtra(INTENT_KEY.AIRPAY_REQUEST, request.asInt());
                    intent.putExtra(INTENT_KEY.AIRPAY_APP_NAME, this.appName);
                    intent.putExtra(INTENT_KEY.AIRPAY_APP_PACKAGE_NAME, context.getPackageName());
                    intent.putExtra(INTENT_KEY.AIRPAY_APP_CALLBACK_ACTIVITY, callbackActivityName);
                    // The start time is wall-clock time in milliseconds.
                    intent.putExtra(INTENT_KEY.AIRPAY_PAYMENT_START_TIME, System.currentTimeMillis());
                    if (extraData != null) {
                        intent.putExtra(INTENT_KEY.AIRPAY_EXTRA_DATA, extraData.toJson());
                    }
                    /** start in a new task, clearing activities on top */
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    status = ORDER_STATUS.AIRPAY_START_SUCCESS;

            }
        }
        return status;
    }

    /**
     * Before start AirPay Start Payment Action, check AirPay app is installed
     * @param context Activity context
     * @return a boolean value indicates the AirPay app has been installed or not
     */

    public static boolean isAirPayInstalled(Context context, int regionCode) {
        // The result is true only when package info for the region's package can be fetched.
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        try {
            String packageName = getPackageName(regionCode);
            pm.getPackageInfo(packageName, 0);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /**
     * Validate the certificate of AirPay app,
     * @param context Activity context
     * @return a boolean value indicate certificate is valid or not
     */
    public static boolean isAirPaySignatureValid(Context context, int regionCode) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(regionCode), PackageManager.GET_SIGNATURES);
            Signature[] signatures = pInfo.signatures;

            // A package reporting no signatures is rejected.
            if (signatures != null && signatures.length > 0) {

                int[] SIGNATURE_HASH_CODES = getSignatureHashCode();
                // An expected hash is accepted only if every signature of the package matches it.
                // A package whose two signers hash differently therefore never passes.
                for (int signatureHashCode : SIGNATURE_HASH_CODES) {
                    boolean verify = true;

                    for (Signature signature : signatures) {
                        if (signature.hashCode() != signatureHashCode) {
                            verify = false;
                            break;
                        }
                    }
                    if (verify) {
                        return true;
                    }

                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * check AirPay version whether to be supported.
     */
    private boolean isAirPayVersionSupported(Context context, int regionCode, int minRequiredVersion) {
        int airPayVersionCode = getAirPayVersionCode(context, regionCode);
        // The whitelist is consulted only below the minimum. For example, version 170 against a
        // minimum of 171 passes only if 170 is listed.
        if (airPayVersionCode < minRequiredVersion) {
        	for( int ver : APConst.AIRPAY_VERSION_WHITELIST ) {
        		if (airPayVersionCode == ver) {
        			return true;
        		}
        	}
        	return false;
        }
        return true;
    }

    /**
     * get AirPay version specifying by context
     * @param context
     * @return Version Code in AirPay app
     */
    private static int getAirPayVersionCode(Context context, int regionCode) {
        // A package that is not found yields 0, which fails any positive minimum.
        int versionCode = DEFAULT_NUM.VERSION_DEFAULT;
        PackageManager pm = context.getPackageManager();
        try {
            String packageName = getPackageName(regionCode);
            PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    private static String getPackageName(int regionCode) {
        String packageName;
        // Unknown regions fall back to the AirPay package, the same as TH.
        switch (regionCode) {
            case APP_REGION.REGION_TH:
                packageName = APP_PACKAGE_NAME.AIRPAY_PACKAGE_NAME;
                break;
            case APP_REGION.REGION_VN:
                packageName = APP_PACKAGE_NAME.TOPPAY_PACKAGE_NAME;
                break;
            default:
                packageName = APP_PACKAGE_NAME.AIRPAY_PACKAGE_NAME;
                break;
        }
        APCommonConst.APEnvironment sandboxMode = APConst.getEnvironment();
        // Any environment other than PRODUCTION appends the suffix, for example
        // "com.beeasy.toppay.internal".
        if (sandboxMode != APEnvironment.PRODUCTION) {
            packageName += INTERNAL_PACKAGE_SUFFIX;
        }
        return packageName;
    }

    private static int[] getSignatureHashCode() {
        int[] SIGNATURE_HASH_CODE;
        APCommonConst.APEnvironment sandboxMode = APConst.getEnvironment();
        // Production accepts only the release hash; other environments accept either the internal
        // or the release hash.
        if( sandboxMode == APEnvironment.PRODUCTION ) {
            SIGNATURE_HASH_CODE = new int[] 
            {
                AIRPAY_SIGNATURE.AIRPAY_RELEASE_SIGNATURE_HASH_CODE
            };
        } else {
            SIGNATURE_HASH_CODE = new int[] 
            {
                AIRPAY_SIGNATURE.AIRPAY_INTERNAL_SIGNATURE_HASH_CODE, AIRPAY_SIGNATURE.AIRPAY_RELEASE_SIGNATURE_HASH_CODE
            };
        }
        return SIGNATURE_HASH_CODE;
    }

    public static String getSDKVersion() {
        return "1.0.2";
    }
}

package com.ixtefen.airpay.sdk.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.ixtefen.airpay.sdk.common.APCommonConst.APP_PACKAGE_NAME;
import com.ixtefen.airpay.sdk.common.APCommonConst.APP_REGION;
import com.ixtefen.airpay.sdk.common.APCommonConst.DEFAULT_NUM;
import com.ixtefen.airpay.sdk.common.APCommonConst.INTENT_KEY;
import com.ixtefen.airpay.sdk.common.APCommonConst.ORDER_STATUS;

public class AirPayUtils {

    /**
     * Region of the app a landing url is meant for, from its "region" parameter
     * @return APP_REGION.REGION_TH (AirPay), APP_REGION.REGION_VN (TopPay) or APP_REGION.REGION_UNKNOWN
     */
    public static int getAppRegion(String landingUrl) {
        // Matching ignores case, so "TH" counts as th. A missing parameter gives REGION_UNKNOWN.
        String region = Uri.parse(landingUrl).getQueryParameter("region");
        if ("th".equalsIgnoreCase(region)) {
            return APP_REGION.REGION_TH;
        } else if ("vn".equalsIgnoreCase(region)) {
            return APP_REGION.REGION_VN;
        }
        return APP_REGION.REGION_UNKNOWN;
    }

    /**
     * Result AirPay app sent back for the request
     * @return order id and order status, or null if the intent is no answer to this request
     */
    public static Pair<String, Integer> parseResult(Intent intent, AirPayRequest request) {
        // Answers only if the intent carries the request extra and that value rebuilds an
        // AirPayRequest equal to the one sent. With no request kept, every intent is ignored.
        if (request == null || !intent.hasExtra(INTENT_KEY.AIRPAY_REQUEST)
                || !request.equals(new AirPayRequest(intent.getIntExtra(INTENT_KEY.AIRPAY_REQUEST, 0)))) {
            return null;
        }
        String orderId = intent.getStringExtra(INTENT_KEY.AIRPAY_MERCHANT_ORDER_ID);
        // A missing order id becomes DEFAULT_ORDER_ID and a missing status becomes
        // ORDER_STATUS.UNKNOWN.
        return new Pair<String, Integer>(orderId == null ? DEFAULT_NUM.DEFAULT_ORDER_ID : orderId,
                intent.getIntExtra(INTENT_KEY.AIRPAY_ORDER_STATUS, ORDER_STATUS.UNKNOWN));
    }

    /**
     * Opens the store page of the app of the region
     */
    public static void openStore(Context context, int region) {
        // Any region but VN, unknown included, opens AirPay's page.
        String packageName = region == APP_REGION.REGION_VN ? APP_PACKAGE_NAME.TOPPAY_PACKAGE_NAME
                : APP_PACKAGE_NAME.AIRPAY_PACKAGE_NAME;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets a non-Activity context start the store.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Page to show once AirPay has the payment, from the "return_url" parameter of a landing url
     * @return the return url, or null if the url is no landing url
     */
    public static String parseReturnUrl(String url) {
        return Uri.parse(url).getQueryParameter("return_url");
    }
}

package com.ixtefen.airpay.sdk.common;

/**
 * APCommonConst class for common shared const values of the SDK
 *
 */
public class APCommonConst {

	/**
	 * These JSON keys are written by APExtraData.toJson and read by APExtraData.fromJson.
	 */
	public interface SDK_EXTRA_DATA {
		String EXTRA_DATA_MIN_VERSION = "ed_min_version";
		String EXTRA_DATA_SDK_VERSION = "ed_sdk_version";
	}

	/*
	 * Third party app could set min AirPay version for starting AirPay. If not set, then min version would be assumed as 0.
	 */
	public interface EXTRA_DATA_DEFAULT {
		/**
		 * APExtraData.fromJson also falls back to 0 when the key is missing.
		 */
		int DEFAULT_MIN_VERSION = 0;
	}

	/**
     * Intent Action const in SDK
     */
    public interface INTENT_KEY {
		/**
		 * Intent extra 1
         * A String which contains the Url of payment server for initiating the payment.
         */
		String AIRPAY_LANDING_URL = "landing_url";

		/**
		 * Intent extra 2
         * A int which indicates from which app AirPay SDK started. 2: start from third party app.
         */
		String AIRPAY_ORDER_SOURCE = "order_source";

		/**
		 * Intent extra 3
         * A int which identifies the AirPayRequest.
         */
		String AIRPAY_REQUEST = "airpay_request";

		/**
		 * Intent extra 3
         * A string which is the name of third party app.
         */
		String AIRPAY_APP_NAME = "app_name";

		/**
		 * Intent extra 4
         * A string which is the package name of third party app.
         */
		String AIRPAY_APP_PACKAGE_NAME = "air_third_app_package_name";

        /**
         * Intent extra 5
         * A string which is the name of third party's activity which is used to receive callback from AirPay app
         */
		String AIRPAY_APP_CALLBACK_ACTIVITY = "airpay_callback_activity";

        /**
         * Intent extra 6
         * A long which represents the start time of this payment life cycle.
         */
        String AIRPAY_PAYMENT_START_TIME = "payment_start_time";

        /**
        * Intent extra 7
        * extra data, include min_version and sdk_version. json format
        */
        String AIRPAY_EXTRA_DATA = "air_sdk_extra_data";

        String AIRPAY_MERCHANT_ORDER_ID = "air_pay_merchant_order_id";

		String AIRPAY_ORDER_STATUS = "order_staus";

	}

	public interface DEFAULT_NUM {
        int VERSION_DEFAULT = 0;
		String DEFAULT_ORDER_ID = "";
	}
	
	public static int DEFAULT_REQUEST_CODE = 0x00001101;
	
	/**
	 * startPayment returns only 1, 100, 101 or 103; the other codes are not produced there.
	 */
	public interface ORDER_STATUS {
        int UNKNOWN = 0;
        /** Start AirPay Success*/
        int AIRPAY_START_SUCCESS = 1;
        int AIRPAY_APP_NOT_INSTALLED = 100;
        /** Version issue **/
        int AIRPAY_APP_VERSION_TOO_LOW = 101;
        int AIRPAY_SDK_VERSION_TOO_LOW = 102;
        int AIRPAY_APP_SIGNATURE_INVALID = 103;
        int PAYMENT_SUCCESS = 20;
        int PAYMENT_STARTED_BUT_FAILED = 21;
        int PAYMENT_STARTED_BUT_TRANSACTION_PROCESSING = 22;
        int PAYMENT_STARTED_BUT_STATUS_UNKNOWN = 23;
        int PAYMENT_STARTED_BUT_PENDING_PAYMENT_AT_COUNTER = 50;
        
        int ITEM_DETAILS_RETRIEVE_AND_DISPLAYED = 10;

        int ITEM_DETAILS_NOT_RETRIEVED = 11;
        int ITEM_DETAILS_HAS_EXPIRED = 12;
        int ITEM_DETAILS_WAS_NOT_FOUND = 13;
    }
    public interface INTENT_VALUE {
        /** app source**/
        int THIRD_PARTY_APP = 2;
    }

	public static final String AIRPAY_PAYMENT_ACTIVITY_NAME = "com.ixtefen.beepay.activity.paymentchannel.BPExternalRedirectChooseChannelActivity";
	public static final String AIRPAY_SPLASH_ACTIVITY = "com.ixtefen.beepay.activity.boarding.BPSplashActivity";

	public static final String AIRPAY_PACKAGE_NAME = "com.beeasy.airpay";
	public static final String AIRPAY_PACKAGE_NAME_INTERNAL = "com.beeasy.airpay.internal";

    /**
     * Meta-data key in AndroidManifest for the third party application id.
     */
    public static final String APPLICATION_ID_PROPERTY = "com.ixtefen.airpay.sdk.applicationId";

    /**
     * Meta-data key in AndroidManifest for the third party application source.
     */
	public static final String APPLICATION_SOURCE_PROPERTY = "com.ixtefen.airpay.sdk.ApplicationSourceId";

    /**
     * This const will be used for passing AirPayRequest in Intent
     */
    public static final String BUNDLE_REQUEST_KEY = "request_extra";
    public static Integer DEFAULT_ACTIVITY_LAUNCH_REQUEST_CODE = 0x1007;

    public static boolean VERIFY_SIGNATURE = false;

    /**
     * @hide
     */
    public static enum APEnvironment {
    	PRODUCTION,
    	TEST;
	}

	/**
	 * @hide
	 */
	public interface APP_REGION {
		int REGION_UNKNOWN = 0;
		int REGION_TH = 1;
		int REGION_VN = 2;
	}

    /**
     * @hide
     */
    public interface APP_PACKAGE_NAME {
        String AIRPAY_PACKAGE_NAME = "com.beeasy.airpay";
        String TOPPAY_PACKAGE_NAME = "com.beeasy.toppay";
    }

    /**
     * @hide
     */
	public static class PLATFORM {
		public static final Integer IOS = 0x1;
		public static final Integer ANDROID = 0x2;
	}
}

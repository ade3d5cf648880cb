/*
 * Static bridge between native code and the Java payment platform. Native callers run initialize
 * first; for a purchase they clear the arguments with initArgs, add key/value pairs with addToMap,
 * then call processPayment, which copies the map into the payment builder. The purchase, rebate
 * and redeem methods each pass a fixed static callback that copies the result into a plain object
 * and hands it to a native method in GGPayPlatformSupport. The activity, the app id and the
 * argument map are static state shared by all calls.
 */
package com.ixtefen.pay.android.ndk;

import android.app.Activity;

import com.zalsabex.sdk.GGLoginSession;
import com.zalsabex.sdk.SDKConstants;
import com.zalsabex.sdk.data.Result;
import com.ixtefen.airpay.sdk.AirPay;
import com.ixtefen.pay.android.GGAndroidPaymentPlatform;
import com.ixtefen.pay.android.GGErrorCode;
import com.ixtefen.pay.android.GGPayResponseCallback;
import com.ixtefen.pay.android.data.GGPayment;
import com.ixtefen.pay.android.data.GGRedeemRequest;
import com.ixtefen.pay.android.data.GGRedeemResponse;
import com.ixtefen.pay.android.data.GGRedeemResultItem;
import com.ixtefen.pay.android.data.TransactionInfo;
import com.ixtefen.pay.android.data.TransactionStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GGMobilePaymentPlatform {

	// Obtain reference to main activity
	private static Activity mContext;
	// Obtain reference to app id
	private static String mAppId;

	/**
	 * @param entryActivity
	 *            Make this the main entry activity
	 * @param appId
	 *            app id
	 */
	public static void initialize(Activity entryActivity, String appId) {
		mContext = entryActivity;
		mAppId = appId;
		// The app id must be a decimal integer string, because Integer.parseInt throws
		// NumberFormatException otherwise; for example, "1234" is passed both as the number 1234
		// and as the string. The other methods use mContext and mAppId, so this has to run before
		// them.
		AirPay.init(Integer.parseInt(mAppId), mAppId);
	}

	/**
	 * Turns a finished transaction into a PurchaseRet and sends it to native OnPurchaseNotify.
	 * Statuses whose value is at or above CLOSED_WITH_ERROR take the error branch, and lower ones
	 * take the success branch.
	 */
	private static GGPayResponseCallback _ndkCallback = new GGPayResponseCallback() {
		@Override
		public void onPaymentProcessed(TransactionStatus _paymentStatus,
				Exception _exception, TransactionInfo _transactionInfo) {

			PurchaseRet returnVal = new PurchaseRet();
			returnVal.transactionStatus = _paymentStatus.getValue();
			returnVal.resultCode = _transactionInfo.getResultCode().getValue();

			if (_paymentStatus.getValue() >= TransactionStatus.CLOSED_WITH_ERROR
					.getValue()) {
				// User quit with error
				// Map error code
				returnVal.errorCode = _transactionInfo.getErrorCode();
				// flag holds the error code here and is 0 on success, so native code can decide
				// the outcome from flag alone.
				returnVal.flag = returnVal.errorCode;
				returnVal.exceptionMessage = _exception.getMessage();
			} else {
				// Successful purchase: report the transaction details
				returnVal.transactionId = _transactionInfo.getTransactionId();
				returnVal.appPoints = _transactionInfo.getAppPoints();
				returnVal.buyerId = _transactionInfo.getPaymentRequest()
						.getBuyerId();
				returnVal.icon = _transactionInfo.getIcon();
				returnVal.name = _transactionInfo.getName();
				returnVal.rebateCardId = _transactionInfo.getRebateId();
				returnVal.remainingDays = _transactionInfo.getRemainingDays();
				returnVal.flag = 0;
			}

			// util function
			GGPayPlatformSupport.OnPurchaseNotify(returnVal);

		}
	};

	/**
	 * Copies the boxed Long list into a primitive long array in list order. When the list is null,
	 * ids stays null and only flag is set.
	 */
	private static GGAndroidPaymentPlatform.GGGetRebateIdListCallback _ndkGetRebateListCallback = new GGAndroidPaymentPlatform.GGGetRebateIdListCallback() {
		@Override
		public void onGetRebateIdList(int result, List<Long> rebateIdList) {
			RebateIDsRet ret = new RebateIDsRet();
			ret.flag = result;
			if (rebateIdList != null) {
				ret.ids = new long[rebateIdList.size()];
				for (int i = 0; i < rebateIdList.size(); i++) {
					ret.ids[i] = rebateIdList.get(i);
				}
			}

			// c util function
			GGPayPlatformSupport.OnGetRebateIdList(ret);
		}
	};

	/**
	 * The option list is passed through as the same object, possibly null; it is not copied.
	 */
	private static GGAndroidPaymentPlatform.GGGetRebateOptionsCallback _ndkGetRebateOptionCallback = new GGAndroidPaymentPlatform.GGGetRebateOptionsCallback() {
		@Override
		public void onGetRebateOptions(int result,
				List<RebateOptionItem> rebateOptionList) {
			GGRebateOptionsRet ret = new GGRebateOptionsRet();
			ret.flag = result;
			ret.items = rebateOptionList;

			// c util function
			GGPayPlatformSupport.OnRebateOptionsNotify(ret);
		}
	};

	/**
	 * Items and totalRedeemed are filled only when result equals the SUCCESS code and redeemList
	 * is non-null. In every other case redeemItems stays null and totalRedeemed stays 0.
	 */
	private static GGAndroidPaymentPlatform.GGOnRedeemCallback _ndkOnRedeemCallback = new GGAndroidPaymentPlatform.GGOnRedeemCallback() {
		@Override
		public void onRedeemResultObtained(int result,
				GGRedeemResponse response) {
			RedeemRet ret = new RedeemRet();
			ret.flag = result;
			if (ret.flag == GGErrorCode.SUCCESS.getCode() && response.redeemList != null) {
				ret.redeemItems = new ArrayList<RedeemItem>();
				RedeemItem item;
				for (GGRedeemResultItem redeemResultItem : response.redeemList) {
					item = new RedeemItem(redeemResultItem.getRebateId(),
							redeemResultItem.getAppPoint(),
							redeemResultItem.getRemainingDays());
					ret.redeemItems.add(item);
				}

				ret.totalRedeemed = response.totalRedeemed;
			}

			// c util function
			GGPayPlatformSupport.OnRedeemNotify(ret);
		}
	};

	// HashMap to hold additional payment args,
	// filled key by key through addToMap before processPayment
	private static Map<String, String> argsMap = new HashMap<String, String>();

	/**
	 * Called from c
	 * 
	 * @param openId
	 *            this player's openId
	 * @param appToken
	 *            this player's token
	 * @param locale
	 *            this player's current locale (language preference)
	 * @param requestCode
	 *            what requestCode to set
	 */
	public static void processPayment(String openId, String appToken,
			String locale, String virtualCurrencyName, int requestCode) {
		// App id, buyer, token and currency name come from the arguments and mAppId; platform,
		// role, server and rebate come from argsMap.
		GGPayment.GGPaymentBuilder builder = (new GGPayment.GGPaymentBuilder()).setAppId(mAppId)
				.setBuyerId(openId).setToken(appToken)
				.setVirtualCurrencyName(virtualCurrencyName);

		// On failure nothing is started, and the error reaches native code through the same
		// OnPurchaseNotify path as a real purchase. The map is cleared only on success, so old
		// pairs stay until initArgs is called.
		if (!populatePaymentArgs(builder)) {
			notifyError(GGErrorCode.PAYMENT_ERROR_IN_PARAMS);
		} else {
			// The locale is set only when the string splits into exactly two parts. For example,
			// "en_US" becomes language en and country US, while "en" or "zh_Hant_TW" leave the
			// builder's locale unset.
			if (locale != null && locale.length() > 0 && locale.contains("_")) {
				String[] tokens = locale.split("_");
				if (tokens.length == 2) {
					builder.setLocale(new Locale(tokens[0], tokens[1]));
				}
			}
			GGAndroidPaymentPlatform.processPayment(mContext, builder.build(),
					_ndkCallback, requestCode);
		}
	}

	/**
	 * Called from c
	 * 
	 * @param locale
	 *            this player's current locale (language preference)
	 */
	@Deprecated
	public static void getRebateIdList(String locale, int serverId, int roleId) {
		// Same locale parsing as processPayment, except that a string that does not split into two
		// parts is passed on as a null locale.
		Locale localeObject = null;
		if (locale != null && locale.length() > 0 && locale.contains("_")) {
			String[] tokens = locale.split("_");
			if (tokens.length == 2) {
				localeObject = new Locale(tokens[0], tokens[1]);
			}
		}
		GGAndroidPaymentPlatform.GGGetRebateIdList(mContext, localeObject,
				serverId, roleId, _ndkGetRebateListCallback);
	}

	/**
	 * Called from c
	 */
	public static void getRebateOptions(int serverId, int roleId) {
		GGAndroidPaymentPlatform.GGGetRebateOptions(mContext, serverId, roleId,
				_ndkGetRebateOptionCallback);
	}

	/**
	 * Called from c
	 */
	public static void redeem(int serverId, int roleId, int rebateId) {
		GGRedeemRequest.GGRedeemRequestBuilder builder = new GGRedeemRequest.GGRedeemRequestBuilder();
		// The access token is read from the current login session at the moment redeem is called.
		builder.setAccessToken(
				GGLoginSession.getCurrentSession().getTokenValue()
						.getAuthToken()).setRebateCardId(rebateId)
				.setRoleId(roleId).setServerId(serverId);

		GGAndroidPaymentPlatform.GGRedeem(mContext, builder.Build(),
				_ndkOnRedeemCallback);
	}

	/**
	 * Reports a failure that has no transaction behind it. It builds a PurchaseRet shaped like the
	 * error branch of _ndkCallback, with status CLOSED_WITH_ERROR and result ERROR, and uses the
	 * error code's number and text.
	 */
	private static void notifyError(GGErrorCode errorCode) {
		PurchaseRet returnVal = new PurchaseRet();
		returnVal.transactionStatus = TransactionStatus.CLOSED_WITH_ERROR
				.getValue();
		returnVal.resultCode = Result.ResultCode.ERROR.getValue();
		returnVal.errorCode = errorCode.getCode();
		returnVal.flag = returnVal.errorCode;
		returnVal.exceptionMessage = errorCode.getStringValue();

		GGPayPlatformSupport.OnPurchaseNotify(returnVal);
	}

	/**
	 * Returns false if the map is empty or lacks platform, roleId or serverId. rebateId is
	 * optional and defaults to 0.
	 */
	private static boolean populatePaymentArgs(GGPayment.GGPaymentBuilder builder) {
		if (argsMap.size() <= 0) {
			return false;
		}

		// mandatory field check
		if (argsMap.containsKey("platform")) {
			// Integer.valueOf throws NumberFormatException on a non-numeric value, and that
			// exception leaves processPayment instead of turning into a false return.
			builder.setPlatform(Integer.valueOf(argsMap.get("platform")));
		} else {
			return false;
		}
		if (argsMap.containsKey("roleId")) {
			builder.setRoleId(Integer.valueOf(argsMap.get("roleId")));
		} else {
			return false;
		}
		if (argsMap.containsKey("serverId")) {
			builder.setServerId(Integer.valueOf(argsMap.get("serverId")));
		} else {
			return false;
		}
		// optional fields
		if (argsMap.containsKey("rebateId")) {
			builder.setRebateId(Long.valueOf(argsMap.get("rebateId")));
		} else {
			builder.setRebateId(0L);
		}

		// A successful payment uses up the arguments, so the next purchase has to add them again.
		argsMap.clear();
		return true;
	}

	/**
	 * Called from c
	 * 
	 * @param environment
	 *            which environment
	 */
	public static void setEnvironment(int environment) {
		// Only 0 selects TEST; any other value, such as 1 or -1, selects PRODUCTION.
		if (environment == 0) {
			GGAndroidPaymentPlatform.GGSetEnvironment(SDKConstants.GGEnvironment.TEST);
		} else {
			GGAndroidPaymentPlatform.GGSetEnvironment(SDKConstants.GGEnvironment.PRODUCTION);
		}
	}

	/**
	 * Called from c, clean up and prepare HashMap for new purchase call on
	 * native side
	 */
	public static void initArgs() {
		argsMap.clear();
	}

	/**
	 * Called from c, add a key/value pair to HashMap
	 */
	public static void addToMap(String key, String value) {
		// A repeated key replaces the earlier value. Keys other than platform, roleId, serverId
		// and rebateId are stored but never read.
		argsMap.put(key, value);
	}
}

/*
 * Entry point for payments and rebates. processPayment stores the callback in a static field and
 * starts the payment activity; the host must pass that activity's result to onActivityResult,
 * which builds a TransactionInfo and reports success or error. The rebate-list, rebate-option and
 * redeem calls each build a POST with app id, token, server and role, and send it through the
 * shared async client. Each maps the outcome to a code with getResultCode and reads the JSON
 * arrays only on success. Their callbacks run on the main thread.
 */
package com.ixtefen.pay.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalsabex.sdk.GGLoginSession;
import com.zalsabex.sdk.SDKConstants;
import com.zalsabex.sdk.helper.BBLogger;
import com.zalsabex.sdk.helper.Helper;
import com.ixtefen.airpay.sdk.AirPay;
import com.ixtefen.airpay.sdk.common.APCommonConst;
import com.ixtefen.network.AsyncHttpClient;
import com.ixtefen.network.AsyncHttpResponse;
import com.ixtefen.network.AsyncNetworkRequest;
import com.ixtefen.pay.android.data.GGPayment;
import com.ixtefen.pay.android.data.GGRedeemRequest;
import com.ixtefen.pay.android.data.GGRedeemResponse;
import com.ixtefen.pay.android.data.GGRedeemResultItem;
import com.ixtefen.pay.android.data.TransactionInfo;
import com.ixtefen.pay.android.data.TransactionStatus;
import com.ixtefen.pay.android.exception.ErrorException;
import com.ixtefen.pay.android.inappbilling.IABActivity;
import com.ixtefen.pay.android.ndk.RebateOptionItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GGAndroidPaymentPlatform {

	public interface GGGetRebateIdListCallback {
		public void onGetRebateIdList(int result, List<Long> rebateIdList);
	}

	public interface GGGetRebateOptionsCallback {
		public void onGetRebateOptions(int result, List<RebateOptionItem> rebateOptionList);
	}

	public interface GGOnRedeemCallback {
		public void onRedeemResultObtained(int result, GGRedeemResponse response);
	}

	/**
	 * Holds one callback at a time: a second processPayment before the first result arrives
	 * replaces it, so the first caller never hears back.
	 */
	private static GGPayResponseCallback mPayResponseCallback;

	/**
	 * Opens the pay page in the payment activity, started for result with the given request code.
	 * The result comes back through {@link #onActivityResult(Intent)}.
	 */
	public static void processPayment(Activity activity, GGPayment payment,
			GGPayResponseCallback callback, int requestCode) {
		// Stored before the activity starts, because onActivityResult reads it when the result
		// comes back.
		mPayResponseCallback = callback;
		Intent intent = new Intent(activity, IABActivity.class);
		intent.putExtra(IABActivity.EXTRA_PAYMENT, payment);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void onActivityResult(Intent data) {
		// A null result is treated as a user cancel: the made-up intent carries
		// "payment_user_cancelled" with code 202, giving CLOSED_WITH_ERROR and a TransactionInfo
		// result of CANCEL.
		if (data == null) {
			// payment activity left without a result
			data = new Intent().putExtra("error", GGErrorCode.PAYMENT_USER_CANCELLED.getStringValue())
					.putExtra("extra_error_code", GGErrorCode.PAYMENT_USER_CANCELLED.getCode());
		}
		// Built before the branch so both outcomes pass the same info, including its error code.
		TransactionInfo info = new TransactionInfo(data);
		if (data.hasExtra("error")) {
			mPayResponseCallback.onPaymentProcessed(TransactionStatus.CLOSED_WITH_ERROR,
					new ErrorException(data.getStringExtra("error"), info.getErrorCode()), info);
		} else {
			mPayResponseCallback.onPaymentProcessed(TransactionStatus.CLOSED_WITH_SUCCESS, null, info);
		}
	}

	public static void GGGetRebateIdList(Context context, Locale locale, int serverId, int roleId,
			final GGGetRebateIdListCallback callback) {
		// Takes its token from the current login session, whereas GGRedeem takes it from the
		// request.
		AsyncNetworkRequest.RequestBuilder builder = newRequest(context, SDKConstants.getRebateIdListUrl(),
				getAccessToken(), serverId, roleId);
		if (locale != null) {
			builder.addHttpParam("locale", locale.toString());
		}
		send(builder, new AsyncHttpClient.JSONObjectCallback() {
			@Override
			public void onCompleted(Exception error, AsyncHttpResponse source, JSONObject result) {
				// ids stays null on any code other than success; a successful reply without
				// "rebate_ids" gives an empty list.
				int code = getResultCode(error, result);
				List<Long> ids = null;
				if (code == GGErrorCode.SUCCESS.getCode()) {
					ids = new ArrayList<Long>();
					JSONArray array = result.optJSONArray("rebate_ids");
					for (int i = 0; array != null && i < array.length(); i++) {
						ids.add(array.optLong(i));
					}
				}
				callback.onGetRebateIdList(code, ids);
			}
		});
	}

	public static void GGGetRebateOptions(Context context, int serverId, int roleId,
			final GGGetRebateOptionsCallback callback) {
		send(newRequest(context, SDKConstants.getRebateOptionsUrl(), getAccessToken(), serverId, roleId),
				new AsyncHttpClient.JSONObjectCallback() {
			@Override
			public void onCompleted(Exception error, AsyncHttpResponse source, JSONObject result) {
				int code = getResultCode(error, result);
				List<RebateOptionItem> items = null;
				if (code == GGErrorCode.SUCCESS.getCode()) {
					items = new ArrayList<RebateOptionItem>();
					JSONArray array = result.optJSONArray("rebate_options");
					for (int i = 0; array != null && i < array.length(); i++) {
						// Each field is read with an opt getter, so a missing key becomes 0, false
						// or an empty string instead of throwing.
						JSONObject option = array.optJSONObject(i);
						RebateOptionItem item = new RebateOptionItem();
						item.rebateId = option.optLong("rebate_id");
						item.rebateAmount = option.optInt("rebate_amount");
						item.remainingDays = option.optInt("remaining_days");
						item.rebateDays = option.optInt("rebate_days");
						item.advanceDays = option.optInt("advance_days");
						item.validToPurchase = option.optBoolean("valid_to_purchase");
						item.validToRedeem = option.optBoolean("valid_to_redeem");
						item.owned = option.optBoolean("owned");
						item.name = option.optString("name");
						item.description = option.optString("description");
						items.add(item);
					}
				}
				callback.onGetRebateOptions(code, items);
			}
		});
	}

	public static void GGRedeem(Context context, GGRedeemRequest request, final GGOnRedeemCallback callback) {
		AsyncNetworkRequest.RequestBuilder builder = newRequest(context, SDKConstants.getRedeemUrl(),
				request.getAccessToken(), request.getServerId(), request.getRoleId());
		builder.addHttpParam("rebate_id", String.valueOf(request.getRebateCardId()));
		send(builder, new AsyncHttpClient.JSONObjectCallback() {
			@Override
			public void onCompleted(Exception error, AsyncHttpResponse source, JSONObject result) {
				int code = getResultCode(error, result);
				// The response object is always passed; redeemList stays null and totalRedeemed 0
				// unless the code is success.
				GGRedeemResponse response = new GGRedeemResponse();
				if (code == GGErrorCode.SUCCESS.getCode()) {
					response.redeemList = new ArrayList<GGRedeemResultItem>();
					JSONArray array = result.optJSONArray("redeem_list");
					for (int i = 0; array != null && i < array.length(); i++) {
						JSONObject item = array.optJSONObject(i);
						response.redeemList.add(new GGRedeemResultItem(item.optLong("rebate_id"),
								item.optInt("app_point"), item.optInt("remaining_days")));
					}
					response.totalRedeemed = result.optInt("total_redeemed");
				}
				callback.onRedeemResultObtained(code, response);
			}
		});
	}

	/**
	 * Test environment uses the sandbox AirPay/TopPay apps.
	 */
	public static void GGSetEnvironment(SDKConstants.GGEnvironment environment) {
		BBLogger.i("payment environment %s", environment);
		// Only PRODUCTION maps to the production environment; every other value selects TEST.
		AirPay.setSandboxMode(environment == SDKConstants.GGEnvironment.PRODUCTION
				? APCommonConst.APEnvironment.PRODUCTION : APCommonConst.APEnvironment.TEST);
	}

	private static String getAccessToken() {
		return GGLoginSession.getCurrentSession().getTokenValue().getAuthToken();
	}

	private static AsyncNetworkRequest.RequestBuilder newRequest(Context context, String url, String accessToken,
			int serverId, int roleId) {
		AsyncNetworkRequest.RequestBuilder builder = new AsyncNetworkRequest.RequestBuilder();
		try {
			// A malformed url is only logged and the request keeps a null URL; execute then throws
			// inside the client, and the callback gets NETWORK_EXCEPTION.
			builder.setRequestMethod("POST").setUri(new URL(url));
		} catch (MalformedURLException e) {
			BBLogger.e(e);
		}
		// These four params go into the sorted map and, because the method is POST, are sent as
		// the form body.
		return builder.addHttpParam("app_id", Helper.getMetaDataAppId(context))
				.addHttpParam("access_token", accessToken)
				.addHttpParam("server_id", String.valueOf(serverId))
				.addHttpParam("role_id", String.valueOf(roleId));
	}

	private static void send(AsyncNetworkRequest.RequestBuilder builder, AsyncHttpClient.JSONObjectCallback callback) {
		AsyncHttpClient.getInstance().getJSONObject(builder.build(), callback);
	}

	/**
	 * SUCCESS, or the error code the server names by its string value
	 */
	private static int getResultCode(Exception error, JSONObject result) {
		// The checks run in order: any thrown exception, including a parse failure, gives 3; a
		// null result gives 4; a reply with no "error" key gives 0. For example
		// {"error":"error_token"} gives 104 and {"error":"foo"} gives 1.
		if (error != null) {
			return GGErrorCode.NETWORK_EXCEPTION.getCode();
		}
		if (result == null) {
			return GGErrorCode.NETWORK_RESPONSE_PARSE_FAIL.getCode();
		}
		// The null fallback tells a missing "error" key apart from one that is present.
		String name = result.optString("error", null);
		return name == null ? GGErrorCode.SUCCESS.getCode() : getErrorCode(name);
	}

	/**
	 * the code of the error the server names by its string value, ERROR for others
	 */
	public static int getErrorCode(String errorName) {
		// Scans the values in declaration order and returns the first match, so "success" maps to
		// 0 and "error_server" to 103.
		for (GGErrorCode code : GGErrorCode.values()) {
			if (code.getStringValue().equals(errorName)) {
				return code.getCode();
			}
		}
		return GGErrorCode.ERROR.getCode();
	}
}

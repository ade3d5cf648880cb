/*
 * Carries the minimum AirPay app version and the SDK version, written to a two-field JSON string
 * by toJson and read back by fromJson. AirPayBase.startPayment uses getMinVersion as the required
 * app version and attaches toJson's output as an intent extra.
 */
package com.ixtefen.airpay.sdk.common;

import android.text.TextUtils;

import com.ixtefen.airpay.sdk.common.APCommonConst.EXTRA_DATA_DEFAULT;
import com.ixtefen.airpay.sdk.common.APCommonConst.SDK_EXTRA_DATA;

import org.json.JSONException;
import org.json.JSONObject;

public class APExtraData {

	private int mMinVersion = EXTRA_DATA_DEFAULT.DEFAULT_MIN_VERSION;
	private int mSDKVersion = 0;

	public APExtraData(int sdkVersion) {
		mSDKVersion = sdkVersion;
	}

	public APExtraData(int sdkVersion, int minVersion) {
		this(sdkVersion);
		mMinVersion = minVersion;
	}

	public void setMinVersion(int minVersion) {
		mMinVersion = minVersion;
	}

	public int getMinVersion() {
		return mMinVersion;
	}

	public int getSDKVersion() {
		return mSDKVersion; 
	}

	/**
	 * @hide
	 */
	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put(SDK_EXTRA_DATA.EXTRA_DATA_MIN_VERSION, mMinVersion);
			json.put(SDK_EXTRA_DATA.EXTRA_DATA_SDK_VERSION, mSDKVersion);
			return json.toString();
		} catch (JSONException e) {
			return null;
		}

	}

	/**
	 * @hide
	 */
	public static APExtraData fromJson(String extraJSONStr) {
		try {
			// Null or empty input and malformed JSON all return null; keys missing from valid JSON
			// default to 0.
			if (!TextUtils.isEmpty(extraJSONStr)) {
				JSONObject extraJsonObject = new JSONObject(extraJSONStr);
				// For example {"ed_sdk_version":7} yields SDK version 7 and minimum version 0.
				APExtraData extraData = new APExtraData(extraJsonObject.optInt(SDK_EXTRA_DATA.EXTRA_DATA_SDK_VERSION, 0));
				extraData.setMinVersion(extraJsonObject.optInt(SDK_EXTRA_DATA.EXTRA_DATA_MIN_VERSION, 0));
				return extraData;
			}
		} catch (JSONException e) {
		}
		return null;
	}

}

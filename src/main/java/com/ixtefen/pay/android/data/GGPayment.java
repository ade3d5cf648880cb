/*
 * Payment request passed as an intent extra to the payment activity and returned with its result,
 * which is why it is Serializable. GGPaymentBuilder writes straight into a single instance.
 */
package com.ixtefen.pay.android.data;

import java.io.Serializable;
import java.util.Locale;

public class GGPayment implements Serializable {
	private String mAppId;
	private String mBuyerId;
	private String mToken;
	private String mVirtualCurrencyName;
	/**
	 * Defaults to the device locale; its country chooses the AirPay handler for TH and VN, and its
	 * string form is sent to the pay page.
	 */
	private Locale mLocale = Locale.getDefault();
	private int mPlatform;
	private int mRoleId;
	private int mServerId;
	/**
	 * Zero when unset, and then sent to the pay page as "0".
	 */
	private long mRebateId;

	private GGPayment() {
	}

	public String getAppId() {
		return mAppId;
	}

	public String getBuyerId() {
		return mBuyerId;
	}

	public String getToken() {
		return mToken;
	}

	public String getVirtualCurrencyName() {
		return mVirtualCurrencyName;
	}

	public Locale getLocale() {
		return mLocale;
	}

	public int getPlatform() {
		return mPlatform;
	}

	public int getRoleId() {
		return mRoleId;
	}

	public int getServerId() {
		return mServerId;
	}

	public long getRebateId() {
		return mRebateId;
	}

	public static class GGPaymentBuilder {
		/**
		 * Every setter changes this one instance and build returns it rather than a copy, so
		 * setters called after build change the payment already handed out.
		 */
		private GGPayment mPayment = new GGPayment();

		public GGPaymentBuilder setAppId(String appId) {
			mPayment.mAppId = appId;
			return this;
		}

		public GGPaymentBuilder setBuyerId(String buyerId) {
			mPayment.mBuyerId = buyerId;
			return this;
		}

		public GGPaymentBuilder setToken(String token) {
			mPayment.mToken = token;
			return this;
		}

		public GGPaymentBuilder setVirtualCurrencyName(String virtualCurrencyName) {
			mPayment.mVirtualCurrencyName = virtualCurrencyName;
			return this;
		}

		public GGPaymentBuilder setLocale(Locale locale) {
			mPayment.mLocale = locale;
			return this;
		}

		public GGPaymentBuilder setPlatform(int platform) {
			mPayment.mPlatform = platform;
			return this;
		}

		public GGPaymentBuilder setRoleId(int roleId) {
			mPayment.mRoleId = roleId;
			return this;
		}

		public GGPaymentBuilder setServerId(int serverId) {
			mPayment.mServerId = serverId;
			return this;
		}

		public GGPaymentBuilder setRebateId(long rebateId) {
			mPayment.mRebateId = rebateId;
			return this;
		}

		public GGPayment build() {
			return mPayment;
		}
	}
}

/*
 * Input for GGRedeem, sent as access_token, rebate_id, role_id and server_id.
 * GGRedeemRequestBuilder fills one instance in place, and Build returns that same object.
 */
package com.ixtefen.pay.android.data;

public class GGRedeemRequest {
	private String mAccessToken;
	/**
	 * Zero when unset, and then sent as "0".
	 */
	private long mRebateCardId;
	private int mRoleId;
	private int mServerId;

	private GGRedeemRequest() {
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public long getRebateCardId() {
		return mRebateCardId;
	}

	public int getRoleId() {
		return mRoleId;
	}

	public int getServerId() {
		return mServerId;
	}

	public static class GGRedeemRequestBuilder {
		private GGRedeemRequest mRequest = new GGRedeemRequest();

		public GGRedeemRequestBuilder setAccessToken(String accessToken) {
			mRequest.mAccessToken = accessToken;
			return this;
		}

		public GGRedeemRequestBuilder setRebateCardId(long rebateCardId) {
			mRequest.mRebateCardId = rebateCardId;
			return this;
		}

		public GGRedeemRequestBuilder setRoleId(int roleId) {
			mRequest.mRoleId = roleId;
			return this;
		}

		public GGRedeemRequestBuilder setServerId(int serverId) {
			mRequest.mServerId = serverId;
			return this;
		}

		public GGRedeemRequest Build() {
			return mRequest;
		}
	}
}

/*
 * Three outcome codes whose getValue gives 0, 1 or 2.
 */
package com.zalsabex.sdk.data;

public class Result {
	public enum ResultCode {
		SUCCESS(0),
		CANCEL(1),
		ERROR(2);

		private final int mValue;

		ResultCode(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}
	}
}

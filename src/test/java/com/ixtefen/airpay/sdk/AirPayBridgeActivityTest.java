/*
 * Subclasses AirPayBridgeActivity to record each result it passes on. The test then delivers
 * intents that carry a request id, an order id and a status. Only results whose request id matches
 * the one in the saved state reach onResultReceived.
 */
package com.ixtefen.airpay.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.ixtefen.airpay.sdk.common.APCommonConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AirPayBridgeActivityTest
{
	public static class Bridge extends AirPayBridgeActivity
	{
		/**
		 * Each result is appended as "orderId:status ", so one string shows both which results
		 * arrived and in what order.
		 */
		String received = "";

		@Override
		protected void onResultReceived(String result, int status)
		{
			received += result + ":" + status + " ";
		}

		int pay(String landingUrl)
		{
			// 171 is the request id handed to startPayment.
			return startPayment(landingUrl, 171);
		}
	}

	private static Intent back(int request, String orderId, int status)
	{
		return new Intent().putExtra(APCommonConst.INTENT_KEY.AIRPAY_REQUEST, request)
			.putExtra(APCommonConst.INTENT_KEY.AIRPAY_MERCHANT_ORDER_ID, orderId).putExtra(APCommonConst.INTENT_KEY.AIRPAY_ORDER_STATUS, status);
	}

	@Test
	public void handsMatchingResultToSubclass()
	{
		Bundle saved = new Bundle();
		saved.putInt("request_id", 1234);
		// The saved "request_id" 1234 is what incoming intents are matched against; the launch
		// intent already carries a matching result, A1.
		ActivityController<Bridge> controller = Robolectric.buildActivity(Bridge.class, back(1234, "A1", 20)).create(saved);
		// Request 99 doesn't match 1234, so A2 is missing from the expected string.
		controller.newIntent(back(99, "A2", 20));
		controller.newIntent(back(1234, "A3", 21));
		assertEquals("A1:20 A3:21 ", controller.get().received);
		// no AirPay app on the device
		assertEquals(APCommonConst.ORDER_STATUS.AIRPAY_APP_NOT_INSTALLED, controller.get().pay("http://h/pay/airpay?region=th"));
	}
}

/*
 * Checks AirPayUtils' parsing. It reads the region from a landing URL's query and the
 * percent-decoded return_url. It also reads the order id and status from a returning intent, only
 * when that intent belongs to the given request.
 */
package com.ixtefen.airpay.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.ixtefen.airpay.sdk.common.APCommonConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirPayUtilsTest
{
	@Test
	public void regionAndReturnUrlOfLandingUrl()
	{
		// The region parameter is found wherever it sits in the query and matched regardless of
		// case ("VN" works); a region not listed, such as sg, gives REGION_UNKNOWN.
		assertEquals(APCommonConst.APP_REGION.REGION_TH, AirPayUtils.getAppRegion("http://h/pay/airpay?order_id=1&region=th"));
		assertEquals(APCommonConst.APP_REGION.REGION_VN, AirPayUtils.getAppRegion("http://h/pay/airpay?region=VN"));
		assertEquals(APCommonConst.APP_REGION.REGION_UNKNOWN, AirPayUtils.getAppRegion("http://h/pay/airpay?region=sg"));
		// The return_url value comes back percent-decoded; a URL without that parameter gives
		// null.
		assertEquals("http://h/pay/result?order_id=1", AirPayUtils.parseReturnUrl("http://h/a?return_url=http%3A%2F%2Fh%2Fpay%2Fresult%3Forder_id%3D1"));
		assertNull(AirPayUtils.parseReturnUrl("ggpay100001://result?txn_id=1"));
	}

	@Test
	public void resultOnlyForItsRequest()
	{
		Intent back = new Intent().putExtra(APCommonConst.INTENT_KEY.AIRPAY_REQUEST, 42)
			.putExtra(APCommonConst.INTENT_KEY.AIRPAY_MERCHANT_ORDER_ID, "A7").putExtra(APCommonConst.INTENT_KEY.AIRPAY_ORDER_STATUS, 20);
		assertEquals("A7", AirPayUtils.parseResult(back, new AirPayRequest(42)).first);
		assertEquals(20, (int) AirPayUtils.parseResult(back, new AirPayRequest(42)).second);
		// Null when the intent's request id differs from the request's, when the request is null,
		// or when the intent has no extras, even against request id 0.
		assertNull(AirPayUtils.parseResult(back, new AirPayRequest(43)));
		assertNull(AirPayUtils.parseResult(back, null));
		assertNull(AirPayUtils.parseResult(new Intent(), new AirPayRequest(0)));
	}
}

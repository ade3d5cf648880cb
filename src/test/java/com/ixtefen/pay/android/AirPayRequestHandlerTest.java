/*
 * Drives payments through PayFlow from a signed-in guest game. The pay page redirects to a landing
 * URL that AirPayRequestHandler handles, and each test checks the purchase notice the engine gets.
 * One test has the app missing, so the store is opened. Another has the environment choose which
 * package is looked up. The last returns results to IABActivity with a wrong and then the right
 * request id.
 */
package com.ixtefen.pay.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.ixtefen.airpay.sdk.common.APCommonConst;
import com.ixtefen.pay.android.inappbilling.IABActivity;
import com.ixtefen.pay.android.ndk.GGMobilePaymentPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AirPayRequestHandlerTest
{
	/**
	 * The engine's notice for a cancelled payment; the other cases derive theirs by replacing
	 * flag, errorCode, resultCode and the message.
	 */
	private static final String CANCELLED = "GGPayPlatformSupport.OnPurchaseNotify(PurchaseRet{flag=202, resultCode=1, errorCode=202, "
		+ "transactionStatus=1, exceptionMessage=payment_user_cancelled, transactionId=null, appPoints=0, buyerId=null, icon=null, "
		+ "name=null, rebateCardId=0, remainingDays=0})";

	@Before
	public void start() throws Exception
	{
		// Runs before each test: the game is started and a guest session signed in.
		PayFlow.start();
	}

	/** Pay page of an AirPay region, which redirects to the app's landing url. */
	private static IABActivity redirect(String locale) throws Exception
	{
		// pay starts IABActivity; browsing its pay page follows redirects until the page's client
		// takes the landing URL.
		IABActivity iab = PayFlow.pay(locale, 1, 0).get();
		PayFlow.browse(PayFlow.payPage());
		return iab;
	}

	@Test
	public void appMissingOpensStore() throws Exception
	{
		GGMobilePaymentPlatform.setEnvironment(0);
		IABActivity iab = redirect("vi_VN");
		// Environment 0 with no app installed: the store page for the package opens and the
		// payment is reported as cancelled.
		assertEquals("market://details?id=com.beeasy.toppay", shadowOf(iab).getNextStartedActivity().getDataString());
		assertEquals(CANCELLED, PayFlow.result(iab));
	}

	@Test
	public void environmentPicksAppWhoseSignatureIsChecked() throws Exception
	{
		PackageInfo app = new PackageInfo();
		app.packageName = "com.beeasy.airpay";
		app.versionCode = 200;
		app.signatures = new Signature[] { new Signature("0a0b") };
		// Installs a package with one signature and version code 200.
		shadowOf(PayFlow.game.getPackageManager()).installPackage(app);
		GGMobilePaymentPlatform.setEnvironment(1);
		// Environment 1 picks this installed package, and the handler reports it can't launch it:
		// flag and errorCode 204, resultCode 2.
		assertEquals(CANCELLED.replace("202", "204").replace("resultCode=1", "resultCode=2").replace("payment_user_cancelled",
			"Unable to launch AirPay"), PayFlow.result(redirect("th_TH")));
		GGMobilePaymentPlatform.setEnvironment(0); // sandbox app com.beeasy.airpay.internal is not there
		// The package for environment 0 isn't installed, so the result is the same cancellation as
		// with the app missing.
		assertEquals(CANCELLED, PayFlow.result(redirect("th_TH")));
	}

	/** The request id that the handler gave AirPay's start, which AirPay hands back. */
	private static int requestId(IABActivity iab) throws Exception
	{
		// Reads the private id through IABActivity.mClient, GGPayClient.mHandler and
		// AirPayRequestHandler.mAirPayRequestId, so the returning intent can carry the id the
		// handler expects.
		Field client = IABActivity.class.getDeclaredField("mClient");
		Field handler = GGPayClient.class.getDeclaredField("mHandler");
		Field request = AirPayRequestHandler.class.getDeclaredField("mAirPayRequestId");
		client.setAccessible(true);
		handler.setAccessible(true);
		request.setAccessible(true);
		return request.getInt(handler.get(client.get(iab)));
	}

	@Test
	public void returnFromAirPay() throws Exception
	{
		ActivityController<IABActivity> payment = PayFlow.pay("th_TH", 1, 0);
		PayFlow.browse(PayFlow.payPage()); // the landing url: AirPay's start
		IABActivity iab = payment.get();
		// AirPay, another app, returns to the activity it was given
		assertTrue(iab.getPackageManager().getActivityInfo(iab.getComponentName(), 0).exported);
		// Request id -1 matches no request of the handler.
		Intent back = new Intent().putExtra(APCommonConst.INTENT_KEY.AIRPAY_REQUEST, -1)
			.putExtra(APCommonConst.INTENT_KEY.AIRPAY_MERCHANT_ORDER_ID, "A9").putExtra(APCommonConst.INTENT_KEY.AIRPAY_ORDER_STATUS, 21);
		// A mismatched id gives flag and errorCode 203, resultCode 2 and
		// payment_airpay_invalid_request.
		assertEquals(CANCELLED.replace("202", "203").replace("resultCode=1", "resultCode=2").replace("payment_user_cancelled",
			"payment_airpay_invalid_request"), PayFlow.result(payment.newIntent(back).get()));
		// The same intent carrying the handler's own id gives the cancelled notice, with status
		// 21.
		assertEquals(CANCELLED, PayFlow.result(payment.newIntent(back.putExtra(APCommonConst.INTENT_KEY.AIRPAY_REQUEST, requestId(iab))).get()));
	}
}

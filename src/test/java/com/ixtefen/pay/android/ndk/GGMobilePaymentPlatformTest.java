/*
 * Robolectric tests for the payment bridge GGMobilePaymentPlatform. Each test drives a purchase
 * through PayFlow and compares the GGPayPlatformSupport callback string the bridge sends to the
 * engine. PayService.markPaid decides whether the next purchase for the session's open id counts
 * as paid, and with how many points. The card helper buys rebate card 1001 for a role, and the
 * rebate id, option and redeem tests build on that purchase. Engine.calls is cleared before a
 * repeated call so the earlier callback of the same name is no longer in the recorded list.
 */
package com.ixtefen.pay.android.ndk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixtefen.pay.android.PayFlow;
import com.ixtefen.pay.android.inappbilling.IABActivity;
import com.zalsabex.sdk.ndk.GGMobileGamePlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import engine.Engine;
import server.AuthService;
import server.PayService;

@RunWith(RobolectricTestRunner.class)
public class GGMobilePaymentPlatformTest
{
	/**
	 * Shared tail of a PurchaseRet string for a purchase that carries no transaction: null ids and
	 * names, and zero points, card and days. It also closes the brace and the call's parenthesis,
	 * so it is appended right after the exceptionMessage part.
	 */
	private static final String NONE = "transactionId=null, appPoints=0, buyerId=null, icon=null, name=null, rebateCardId=0, remainingDays=0})";

	@Before
	public void start() throws Exception
	{
		PayFlow.start();
	}

	/**
	 * Starts a purchase for the locale, role and rebate id, opens the payment page as the user
	 * would, and returns the callback PayFlow.result reads for that billing activity. A rebate id
	 * of 0 is a plain gem purchase; card() passes 1001.
	 */
	private static String pay(int roleId, long rebateId) throws Exception
	{
		IABActivity iab = PayFlow.pay("en_US", roleId, rebateId).get();
		PayFlow.browse(PayFlow.payPage());
		return PayFlow.result(iab);
	}

	@Test
	public void paymentPaidOnlyWhereMarked() throws Exception
	{
		// Debug logging is switched on first so the final loop also covers the SDK's debug output.
		GGMobileGamePlatform.GGEnableDebugLog();
		// With no payment marked, the purchase reports flag 1, result code 2 and payment_unpaid.
		assertEquals("GGPayPlatformSupport.OnPurchaseNotify(PurchaseRet{flag=1, resultCode=2, errorCode=1, transactionStatus=1, "
			+ "exceptionMessage=payment_unpaid, " + NONE, pay(1, 0));
		// Marking 500 for the session's open id makes the next purchase succeed for 500 points,
		// named "500 Gems".
		PayService.markPaid(PayFlow.session.getOpenId(), 500);
		String paid = pay(1, 0);
		// The pattern accepts any numeric transactionId. It requires flag, codes and status to be
		// 0, the open id as buyer, and rebateCardId 0.
		assertTrue(paid, paid.matches(".*\\{flag=0, resultCode=0, errorCode=0, transactionStatus=0, exceptionMessage=null, transactionId=\\d+, "
			+ "appPoints=500, buyerId=" + PayFlow.session.getOpenId() + ", icon=null, name=500 Gems, rebateCardId=0, remainingDays=0}\\)"));
		// No GGSDK log message may contain the session's auth token.
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("GGSDK"))
			assertFalse(log.msg, log.msg.contains(PayFlow.session.getTokenValue().getAuthToken()));
	}

	@Test
	public void argumentMapNeedsPlatformRoleAndServer() throws Exception
	{
		// Flag and errorCode 201 with payment_error_in_params is the argument-map failure.
		String error = "GGPayPlatformSupport.OnPurchaseNotify(PurchaseRet{flag=201, resultCode=2, errorCode=201, transactionStatus=1, "
			+ "exceptionMessage=payment_error_in_params, " + NONE;
		// Only platform and roleId go into the argument map, so processPayment runs without a
		// server entry.
		GGMobilePaymentPlatform.initArgs();
		GGMobilePaymentPlatform.addToMap("platform", "4");
		GGMobilePaymentPlatform.addToMap("roleId", "1");
		GGMobilePaymentPlatform.processPayment("id", "token", "en_US", "Gems", 4658);
		assertEquals(error, PayFlow.await("GGPayPlatformSupport"));
		// A full purchase is started and its recorded calls are dropped. The direct processPayment
		// after it must still fail with 201.
		PayFlow.pay("en_US", 1, 0);
		Engine.calls.clear();
		// the map of a payment is not reused
		GGMobilePaymentPlatform.processPayment("id", "token", "en_US", "Gems", 4658);
		assertEquals(error, PayFlow.await("GGPayPlatformSupport"));
		// The failed call left no activity started for a result.
		assertNull(shadowOf(PayFlow.game).getNextStartedActivityForResult());
	}

	/**
	 * Marks 300 points paid, buys the monthly card 1001 for the role, and checks it reports 30
	 * remaining days. It then clears Engine.calls and returns the callback class prefix, from
	 * which each test builds its expected call name.
	 */
	private static String card(int roleId) throws Exception
	{
		PayService.markPaid(PayFlow.session.getOpenId(), 300);
		String bought = pay(roleId, 1001);
		assertTrue(bought, bought.contains("appPoints=300, buyerId=" + PayFlow.session.getOpenId() + ", icon=null, name=Monthly card, rebateCardId=1001, remainingDays=30}"));
		Engine.calls.clear();
		return "GGPayPlatformSupport.";
	}

	@Test
	public void rebateIdsOfOwnedCards() throws Exception
	{
		String call = card(11) + "OnGetRebateIdList(";
		// Role 11 owns only card 1001, so the id list is [1001].
		GGMobilePaymentPlatform.getRebateIdList("en_US", 2, 11);
		assertEquals(call + "RebateIDsRet{flag=0, platform=0, ids=[1001]})", PayFlow.await(call));
		Engine.calls.clear();
		// Once the session's token is gone from AuthService, the same request reports flag 104
		// with null ids.
		AuthService.tokens.remove(PayFlow.session.getTokenValue().getAuthToken());
		GGMobilePaymentPlatform.getRebateIdList("en_US", 2, 11);
		assertEquals(call + "RebateIDsRet{flag=104, platform=0, ids=null})", PayFlow.await(call));
	}

	@Test
	public void rebateOptionsWithOwnership() throws Exception
	{
		String call = card(12) + "OnRebateOptionsNotify(";
		GGMobilePaymentPlatform.getRebateOptions(2, 12);
		// Both cards are listed. 1001 is owned, redeemable, not purchasable and has 30 days left;
		// 1002 is not owned, purchasable, not redeemable and has 0 days.
		assertEquals(call + "GGRebateOptionsRet{flag=0, items=[RebateOptionItem{rebateId=1001, rebateAmount=100, remainingDays=30, "
			+ "rebateDays=30, advanceDays=5, validToPurchase=false, validToRedeem=true, owned=true, name=Monthly card, "
			+ "description=100 points a day for 30 days}, RebateOptionItem{rebateId=1002, rebateAmount=50, remainingDays=0, rebateDays=7, "
			+ "advanceDays=1, validToPurchase=true, validToRedeem=false, owned=false, name=Weekly card, description=50 points a day for 7 days}]})",
			PayFlow.await(call));
	}

	@Test
	public void redeemOncePerDay() throws Exception
	{
		String call = card(13) + "OnRedeemNotify(";
		GGMobilePaymentPlatform.redeem(2, 13, 1001);
		// The first redeem pays the card's 100 points and takes remaining days from 30 to 29.
		assertEquals(call + "RedeemRet{flag=0, redeemItems=[RedeemItem{rebateId=1001, appPoints=100, remainingDays=29}], totalRedeemed=100})",
			PayFlow.await(call));
		Engine.calls.clear();
		GGMobilePaymentPlatform.redeem(2, 13, 1001);
		// Redeeming again straight away yields no items and a total of 0.
		assertEquals(call + "RedeemRet{flag=0, redeemItems=[], totalRedeemed=0})", PayFlow.await(call));
	}
}

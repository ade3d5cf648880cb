/*
 * Checks that a purchase followed by a consume leaves exactly one engine call, a purchase failure
 * whose JSON gives the reason "not implemented".
 */
package com.ea.InAppBilling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ea.blast.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class InAppBilling2Test
{
	@Test
	public void storeReportsEveryPurchaseFailed() throws Exception
	{
		TestGame.start();
		InAppBilling2 billing = new InAppBilling2();
		billing.init(1, false);
		// Runs the work that init posted to the main looper, so any engine calls it makes happen
		// before the record is cleared on the next line.
		shadowOf(Looper.getMainLooper()).idle();
		Engine.calls.clear();
		billing.purchase("gems_100", "acc", "t2");
		billing.consume("token-1");
		assertEquals("[InAppBilling2.OnPurchaseFailed(0, -1, { \"reason\":\"not implemented\"})]", Engine.calls.toString());
	}
}

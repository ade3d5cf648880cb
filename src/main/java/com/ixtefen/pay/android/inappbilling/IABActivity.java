/*
 * Activity that reads a serialized payment from the intent that launched it, starts that payment
 * through a GGPayClient in onCreate, and forwards later intents to the same client.
 */
package com.ixtefen.pay.android.inappbilling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixtefen.pay.android.GGPayClient;
import com.ixtefen.pay.android.data.GGPayment;

public class IABActivity extends Activity {

	public static final String EXTRA_PAYMENT = "payment";

	private GGPayClient mClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mClient is assigned only here, so the forwarding in onNewIntent depends on this having
		// run first.
		mClient = new GGPayClient(this, (GGPayment) getIntent().getSerializableExtra(EXTRA_PAYMENT));
		mClient.startPayment();
	}

	// AirPay returns here with its result
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mClient.onNewIntent(intent);
	}
}

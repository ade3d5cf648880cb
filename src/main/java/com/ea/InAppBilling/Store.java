package com.ea.InAppBilling;

import android.content.Intent;
import android.util.Log;

// Stub store: logs calls and reports every purchase as failed.
public class Store
{
	/**
	 * Created on the UI thread by InAppBilling2.init; it holds no state, so destroy has nothing to
	 * release.
	 */
	public Store()
	{
		Log.d("InAppBilling2", "Store");
	}

	public void destroy()
	{
		Log.d("InAppBilling2", "Store destroy");
	}

	/**
	 * The result is only logged and completes no purchase.
	 */
	void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		Log.d("InAppBilling2", "Store onActivityResult");
	}

	void UnCompletedPurchase( final String additionalInfo )
	{
		Log.d("InAppBilling2", "Store UnCompletedPurchase: " + additionalInfo);
	}

	//------------------------------------------------------------------------------
	// Purchase - not implemented; always reports a failed purchase
	// Inputs:
	//   skuToPurchase - item to purchase
	//   accountNo     - account number
	//   transactionId - transaction id
	void Purchase( final String skuToPurchase, final String accountNo, final String transactionId )
	{
		Log.d("InAppBilling2", "Store Purchase " + skuToPurchase + ", " + accountNo + ", " + transactionId);
		// The callback runs on the caller's thread, so native code gets the failure before
		// purchase returns.
		InAppBilling2.OnPurchaseFailed(0, -1, "{ \"reason\":\"not implemented\"}");
	}
	//------------------------------------------------------------------------------
	// Consume - not implemented; only logs the request
	// Inputs:
	//   purchaseToken - an id received from store
	void Consume( final String purchaseToken )
	{
		Log.d("InAppBilling2", "Store Consume " + purchaseToken);
	}
}

/*
 * Connects native code to a Java Store: Startup keeps the activity and view group in static fields
 * and starts the native side, and init then numbers the object and builds the Store on the UI
 * thread. Purchase, consume, uncompleted-purchase and result calls go to that one static Store and
 * are dropped while it is null. Startup must run before init, or init creates no Store.
 */
package com.ea.InAppBilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class InAppBilling2
{
	public static int gInstanceCount = 0;

	private static String SENDER_ID = "";

	private static native void StartupNativeImpl();
	private static native void ShutdownNativeImpl();

	// Callbacks into native code
	public native static void OnPurchaseSucceeded(int instanceID, String receipt);
	public native static void OnReceivedPaymentSeq(int instanceID, String paymentSeq);
	public native static void OnPurchaseFailed(int instanceID, int error, String reason);
	public native static void OnConsumed(int instanceID, String purchaseToken);

	public RelativeLayout mLayout;

	public static Context mContext;
	/**
	 * Static, so every instance shares one Store and a later init replaces it.
	 */
	public static Store mStore;
	
	public int mInstanceID = 0;
	public static Activity mActivity;
	public static ViewGroup mViewGroup;

	public static void Startup( Activity activity, ViewGroup viewGroup )
	{
		mActivity = activity;
		mViewGroup = viewGroup;
		mContext = activity;

		StartupNativeImpl();
	}

	public static void Shutdown()
	{
		ShutdownNativeImpl();
	}

	public void InAppBilling2()
	{
	}

	public void init(final int store, boolean isIdentityGuestUser)
	{
		// Numbers run from 0 in init order (first call 0, second 1), and a number is used up even
		// when no Store follows.
		mInstanceID = gInstanceCount;
		gInstanceCount++;
		Log.d("InAppBilling2", "@: " + isIdentityGuestUser + ", " + store);

		if(mActivity == null)
			return;

		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				// Runs later on the UI thread, so calls made just after init may find mStore still
				// null.
				mStore = new Store();
			}
		});
	}

	public void destroy() {
		if (mActivity == null) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mStore != null) {
					mStore.destroy();
				}
				// Cleared so the forwarding methods do nothing after teardown.
				mStore = null;
			}
		});
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		Log.e("InAppBilling2", "onActivityResult is called");
		if(mStore != null) {
			mStore.onActivityResult(requestCode, responseCode, intent);
		}
	}

	public void unCompletedPurchase(final String additionalInfo)
	{
		if(mStore != null)
			mStore.UnCompletedPurchase( additionalInfo );
	}

	public void purchase( final String skuToPurchase, final String accountNo, final String transactionId )
	{
		if(mStore != null)
			mStore.Purchase( skuToPurchase, accountNo, transactionId );
	}

	public void consume( final String purchaseToken )
	{
		if(mStore != null)
			mStore.Consume( purchaseToken );
	}
}

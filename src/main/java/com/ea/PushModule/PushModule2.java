/*
 * Bridges an Android activity to native code. Startup stores the activity, view group and context
 * in static fields and then calls native startup; Shutdown calls native shutdown. Each init gives
 * an instance a sequential ID and makes it the instance that getInstance returns.
 * onGoogleCloudMessage hands a message to native code tagged with that ID.
 */
package com.ea.PushModule;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PushModule2 {

	/**
	 * Stays 0 until init runs, so an instance that was never initialised shares the first
	 * initialised instance's ID.
	 */
	public int mInstanceID = 0;
	private List<JsonElement> mStackedPushes;

	public static int gInstanceCount = 0;

	// Android
	public static Activity mActivity;
	public static Context mContext;
	public static ViewGroup mViewGroup;

	// JNI
	private static native void StartupNativeImpl();
	private static native void ShutdownNativeImpl();
	public static native void OnGoogleCloudMessagingImpl(int instanceId, String message);

	public static void Startup(Activity activity, ViewGroup viewGroup) {
		mActivity = activity;
		mViewGroup = viewGroup;
		// The activity also serves as the context.
		mContext = activity;
		StartupNativeImpl();
	}

	public static void Shutdown() {
		ShutdownNativeImpl();
	}

	/**
	 * Null until the first init, then holds whichever instance called init last.
	 */
	private static PushModule2 mThis = null;
	private JsonObject mLanguageString;
	public RelativeLayout mLayout;
	public static final String ACTION_NOTIFY = "PushModule2::Notify";
	public void PushModule2() {}

	// Returns the most recently initialised instance.
	public static synchronized PushModule2 getInstance() {
			return mThis;
	}

	public void init(String senderID, int x, int y, int width, int height, int BackButtonUsage) {

		// Post-increment, so the first init gets 0 and the second gets 1.
		mInstanceID = gInstanceCount++;
		mStackedPushes = new ArrayList<JsonElement>();
		mThis = this;

		if(mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		}
	}

	public void destroy() {
		if(mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		}
	}

	public void sendNotification(final String message) {
	}

	public void onGoogleCloudMessage(String message) {
		// The instance ID tells native code which instance received the message.
		OnGoogleCloudMessagingImpl(mInstanceID, message);
	}
}

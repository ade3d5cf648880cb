/*
 * Bridges native game code to the login, sharing, payment and AppsFlyer SDKs on Android. Startup
 * stores the activity, view group and context in static fields, starts AppsFlyer and then passes
 * this instance to native code; init reads mActivity and mContext, so it depends on Startup having
 * run first. Share requests are posted to the UI thread as runnables, and each one reports its
 * outcome through GGPlatformSupport.OnShareNotify. onActivityResult sends returned results either
 * to the payment SDK or to the platform SDK.
 */
package com.ea.GarenaMSDK;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.AppsFlyerLib;
import com.zalsabex.sdk.GGLoginSession;
import com.zalsabex.sdk.GGPlatform;
import com.zalsabex.sdk.facebook.FBPostItem;
import com.zalsabex.sdk.helper.Helper;
import com.zalsabex.sdk.ndk.GGMobileGamePlatform;
import com.zalsabex.sdk.ndk.GGPlatformConst;
import com.zalsabex.sdk.ndk.GGPlatformSupport;
import com.zalsabex.sdk.ndk.ShareRet;
import com.zalsabex.sdk.plugin.GGPluginCallback;
import com.zalsabex.sdk.plugin.PluginResult;
import com.ixtefen.pay.android.GGAndroidPaymentPlatform;
import com.ixtefen.pay.android.ndk.GGMobilePaymentPlatform;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class GarenaMSDK2 {
	/**
	 * These are static, so every instance shares them and the inner runnables read them directly.
	 * mActivity stays null until Startup runs, and until then the share methods do nothing.
	 */
	public static Activity mActivity = null;
	public static ViewGroup mViewGroup = null;
	public static Context mContext = null;
	public static int gInstanceCount = 0;
	public  int mInstanceID = 0;
	private long pauseTime = System.currentTimeMillis() / 1000;

	private ProgressDialog mAutoLoginWaitingDlg;
	
	private static LoginResultCallBack mloginResultCallBack;
	
	public interface LoginResultCallBack
	{
		public void onSelectServerAddress(String ipaddr);
		public void onLoginResult(String result);
	};
	
	private native static void StartupNativeImpl(GarenaMSDK2 instance);
    private native static void ShutdownNativeImpl();
	public void Startup(
			Activity activity, 
			ViewGroup viewGroup) 
	{
		Log.e("GarenaMSDK2", "@@@ Startup");
		mActivity = activity;
		mViewGroup = viewGroup;
		mContext = activity;
		
		/**
		 Second argument is application's <b>DevKey</b> .
		 */
		try {
			// A failure here is caught and logged, so the native startup below still runs.
			AppsFlyerLib.getInstance().init(mActivity, "YOUR_APPSFLYER_DEV_KEY");
			Log.e("GarenaMSDK2", "@@@ AppsFlyerLib");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs last, after the static fields have been set.
		StartupNativeImpl(this);
	}
	public static void Shutdown()
    {
    	Log.d("GarenaMSDK2", "@@@ Shutdown");
        ShutdownNativeImpl();
    }
	public void GarenaMSDK2() {

	}
	public void init(String GMS_URL, int virtual_x, int virtual_y, int size_x, int size_y, int urlIndex ) {
		// Post-increment means the first init call gets id 0 and leaves the counter at 1. Each
		// later call on any instance takes the next number.
		mInstanceID = gInstanceCount++;
		Log.e("GarenaMSDK2", "@@@ init");

		/* initialize global settings */
		GGMobileGamePlatform.initialize(mActivity);
		// The app id is read from manifest metadata three times, and the same value is passed to
		// all three SDKs.
		GGMobileGamePlatform.setApplicationId(Helper.getMetaDataAppId(mContext));
        GGMobilePaymentPlatform.initialize(mActivity, Helper.getMetaDataAppId(mContext));

        GGPlatform.initialize(mActivity);
        GGPlatform.setAppId(Helper.getMetaDataAppId(mContext));
	}

	public void destroy() {
		Log.e("GarenaMSDK2", "@@@ destroy");
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		}
	}

	private void GGSendToGas(int scene, String linkUrl) {
		if (mActivity != null) {
			try {
				// Only exceptions thrown while posting are caught here. Exceptions thrown inside
				// run are handled in the runnable itself.
				mActivity.runOnUiThread(new GGSendToGasRunnable(scene, linkUrl));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void GGSendToFacebook(String title, String caption, String desc, String linkurl, String path) {
		if (mActivity != null) {
			try {
				mActivity.runOnUiThread(new GGSendToFacebookRunnable( title, caption, desc, linkurl, path));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public class GGSendToGasRunnable implements Runnable {
		public GGSendToGasRunnable(int scene, String linkUrl) {
			mScene = scene;
			mLinkUrl = linkUrl;

		}
		public void run() {
			if (mActivity != null) {
				Log.d("EA_ANDROID", "Current Login Session Platform is : "
						+ GGLoginSession.getCurrentSession().getPlatform());
				try {
					 
					GGPlatform.ShareCallback shareCallback = new GGPlatform.ShareCallback(){
						@Override
						public void onPluginResult(ShareRet result)
						{

				        	// The platform's ShareRet is forwarded unchanged.
				        	GGPlatformSupport.OnShareNotify(result);
				        }
					};

					// Only the scene and the link vary between calls. The tag and the remaining
					// text arguments are fixed strings.
					GGPlatform.GGSendLinkToSession( 
						GarenaMSDK2.mActivity, 
						mScene,
						"FO3Mtag",
						mLinkUrl,
						"didNotUse",
						"didNotUse",
						"didNotUse",
						"didNotUse",
						shareCallback);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		int mScene;
		String mLinkUrl;
	}
	
	public class GGSendToFacebookRunnable implements Runnable {
		public GGSendToFacebookRunnable(String title, String caption, String desc, String linkurl, String path) {
			mTitle = title;
			mCaption = caption;
			mDesc = desc;
			mPath = path;
			mLinkUrl = linkurl;
		}
		public void run() {
			if (mActivity != null) {
				try {
					// A null path means a plain link post. A non-null path means a photo share:
					// the file is decoded as ARGB_8888 and re-encoded as PNG, which is lossless,
					// so the quality of 100 has no effect. If the decode fails, bitmap is null and
					// compress throws; the catch below then reports the failure.
					boolean bIsPhotoSharing = mPath != null;
					
					byte[] bytes = null;
					if (bIsPhotoSharing){
						BitmapFactory.Options options = new BitmapFactory.Options();
				        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				        Bitmap bitmap = BitmapFactory.decodeFile(mPath, options);
				        ByteArrayOutputStream stream = new ByteArrayOutputStream();
				        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				        bytes = stream.toByteArray();
					}
					FBPostItem item = new FBPostItem(mTitle, mCaption, mDesc, mLinkUrl);
					GGPluginCallback<PluginResult> callback = new GGPluginCallback<PluginResult>(){
			            public void onPluginResult(PluginResult result){
			            	ShareRet share = new ShareRet();
			            	// Converts the plugin result into the ShareRet form used for GAS
			            	// shares: source becomes desc and status becomes flag, with the
			            	// platform set to Facebook.
			            	share.desc = result.source;
			            	share.flag = result.status;
			            	share.platform = GGPlatformConst.PLATFORM_FACEBOOK;
			            	GGPlatformSupport.OnShareNotify(share);
			            }
			        };
			        
			        if( bIsPhotoSharing ){
			        	item.data = bytes;
			        	GGPlatform.GGShareToFacebook(GarenaMSDK2.mActivity, item, callback);
			        }else{
			        	GGPlatform.GGSendLinkToFacebook(GarenaMSDK2.mActivity, item, callback);
			        }
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure while setting up the share still produces a notification, with
					// flag -1 and no desc.
					ShareRet share = new ShareRet();
					share.flag = -1;
					share.platform = GGPlatformConst.PLATFORM_FACEBOOK;
					GGPlatformSupport.OnShareNotify(share);
				}
			}
		}
		String mTitle;
		String mCaption;
		String mDesc;
		String mPath;
		String mLinkUrl;
	}
	public void appsFlyerEvent(String eventName, String eventValue) {
		Map<String, Object> eventParam = new HashMap<String, Object>();
		// The event name is also used as the only key. For example, appsFlyerEvent("level", "5")
		// sends the event "level" with the parameters {level=5}.
		eventParam.put(eventName, eventValue);
		AppsFlyerLib.getInstance().trackEvent(mContext, eventName, eventParam);
	}
	
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("GarenaMSDK2","onActivityResult is called");
		// payment results come back with request code 4658
		if (requestCode == 4658) {
			GGAndroidPaymentPlatform.onActivityResult(data);
		} else {
			// Every other request code goes to the platform handler, together with the stored
			// activity.
			GGPlatform.handleActivityResult(mActivity, requestCode, resultCode, data);
		}
    }

}

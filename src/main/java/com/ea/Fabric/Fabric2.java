/*
 * Registers Crashlytics and its NDK kit through Fabric, stores the activity, view group and
 * context in static fields, then calls native startup. Shutdown only calls native shutdown. The
 * package-private instance methods log each call at debug level and then set a Crashlytics key or
 * user field. Because they are non-static, callers reach them through an instance, such as the one
 * getInstance returns.
 */
package com.ea.Fabric;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;

import io.fabric.sdk.android.Fabric;

public class Fabric2 {

	private static String mTAG="EA_ANDROID";
	
	private static Fabric mFabric;
	private static Crashlytics mCrashlytics;
	private static CrashlyticsNdk mCrashlyticsNdk;
	public static Activity mActivity;
	public static ViewGroup mViewGroup;
	public static Context mContext;
	/**
	 * Incremented by every constructor call and never decremented here.
	 */
	public static int gInstanceCount=0;
	public Fabric2(){
		gInstanceCount++;
         // Each new instance replaces the previous one as the instance getInstance returns.
         mThis = this;
     }
	
    private static Fabric2 mThis = null;
     /**
      * Returns null until a constructor has run, and the most recently constructed instance after
      * that.
      */
     public static synchronized Fabric2 getInstance()
     {
         return mThis;
     }
     
	public static void Startup(Activity context, ViewGroup viewGroup)
   	{
   		Fabric2.mActivity = context;
   		Fabric2.mViewGroup = viewGroup;
   		Fabric2.mContext = context;

        mCrashlytics = new Crashlytics(); 
        mCrashlyticsNdk = new CrashlyticsNdk();  
        // The kits are registered before StartupNativeImpl, so Crashlytics is set up by the time
        // native startup is called.
        Fabric.with(context, mCrashlytics, mCrashlyticsNdk);
        
      	StartupNativeImpl();
       	
   	}
	
	/**
	 * Has an empty body, so it releases nothing and leaves mThis and gInstanceCount unchanged.
	 */
	public void destroy()
   	{

   	}
	
	public static void Shutdown()
   	{
		ShutdownNativeImpl();
   	}
	
	void CrashlyticsSetBool(String key, boolean value){
		Log.d(mTAG, "called Fabric2::CrashlyticsSetBool(" + key +", " + value + ")");
		Crashlytics.setBool(key, value);
	}
	
	void CrashlyticsSetDouble(String key, double value){
		Log.d(mTAG, "called Fabric2::CrashlyticsSetDouble(" + key +", " + value + ")");
		Crashlytics.setDouble(key, value);
	}
	
	void CrashlyticsSetFloat(String key, float value){
		Log.d(mTAG, "called Fabric2::CrashlyticsSetFloat(" + key +", " + value + ")");
		Crashlytics.setFloat(key, value);
	}
	
	void CrashlyticsSetInt(String key, int value){
		Log.d(mTAG, "called Fabric2::CrashlyticsSetInt(" + key +", " + value + ")");
		Crashlytics.setInt(key, value);
	}
	
	void CrashlyticsSetString(String key, String value){
		Log.d(mTAG, "called Fabric2::CrashlyticsSetString(" + key +", " + value + ")");
		Crashlytics.setString(key, value);
	}
	
	/**
	 * The identifier, name and email are written to the debug log exactly as passed, before they
	 * are handed to Crashlytics.
	 */
	void CrashlyticsSetUserIdentifier(String identifier){
		Log.d(mTAG, "called Fabric2::CrashlyticsSetUserIdentifier(" + identifier +")");
		Crashlytics.setUserIdentifier(identifier);
	}
	
	void CrashlyticsSetUserName(String name){
		Log.d(mTAG, "called Fabric2::CrashlyticsSetUserName(" + name +")");
		Crashlytics.setUserName(name);
	}
	
	void CrashlyticsUserEmail(String email){
		Log.d(mTAG, "called Fabric2::CrashlyticsUserEmail(" + email +")");
		Crashlytics.setUserEmail(email);
	}

	private static native void StartupNativeImpl();
	private static native void ShutdownNativeImpl();
}

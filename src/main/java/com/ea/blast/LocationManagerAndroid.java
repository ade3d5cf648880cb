package com.ea.blast;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

/** Wraps the Android LocationManager and forwards location updates to the native code. */
public class LocationManagerAndroid implements android.location.LocationListener {

    /**
     * Values supplied by native, compared against in StdToRawAccuracy.
     */
    private static final int kAccuracyLow = NativeGetAccuracyLow();
    private static final int kAccuracyMedium = NativeGetAccuracyMedium();
    private static final int kAccuracyHigh = NativeGetAccuracyHigh();
    
    private static final boolean DEBUG_LOG_ENABLED = true;

    public static native void NativeOnLocationChanged(double latitude, double longitude, float accuracy_meters);
    
    public static native int NativeGetAccuracyLow();
    public static native int NativeGetAccuracyMedium();
    public static native int NativeGetAccuracyHigh();

    /**
     * These stay -1 until a setter runs. UpdateOptions and SetEnabled pass them to
     * requestLocationUpdates unchanged.
     */
    private int mMinPeriodMs = -1;
    private int mMinDistance = -1;
    private MainActivity mMainActivity;
    private LocationManager mLocationManager;
    private final android.location.LocationListener mLocationListener;
    private String mProvider;
    Criteria mCriteria;
    private boolean mEnabled;
    private double mCachedLatitude;
    private double mCachedLongitude;
    private float mCachedAccuracy;

    LocationManagerAndroid() {
    	mMinPeriodMs = -1;
    	mMinDistance = -1;
    	mMainActivity = MainActivity.instance;
    	mLocationListener = this;
    	mLocationManager = (LocationManager)mMainActivity.getSystemService(Context.LOCATION_SERVICE);
    	mCriteria = new Criteria();
    	mCriteria.setAltitudeRequired(false);
    	mCriteria.setBearingRequired(false);
    	mCriteria.setCostAllowed(false);
    	// With enabledOnly false, the best-matching provider is chosen even if it is currently
    	// disabled.
    	mProvider = mLocationManager.getBestProvider(mCriteria, false);
    	
    	//Pull the cached values at startup.
    	Location location = mLocationManager.getLastKnownLocation(mProvider);
    	// Without a last known location, the cached values stay 0.
    	if (location != null) {
    		mCachedLatitude = location.getLatitude();
    		mCachedLongitude = location.getLongitude();
    		mCachedAccuracy = location.getAccuracy();
    	}
    }
    
    public double GetCachedLatitude() {
    	return mCachedLatitude;
    }
    
    public double GetCachedLongitude() {
    	return mCachedLongitude;
    }
    
    public float GetCachedAccuracy() {
    	return mCachedAccuracy;
    }

    /**
     * Any value other than high or medium maps to ACCURACY_LOW.
     */
    public static int StdToRawAccuracy(int stdAccuracyType) {

    	int accuracy;
        if (stdAccuracyType == kAccuracyHigh) {
        	accuracy = Criteria.ACCURACY_HIGH;
        }
        else if (stdAccuracyType == kAccuracyMedium) {
        	accuracy = Criteria.ACCURACY_MEDIUM;
        }
        else { // kAccuracyLow
        	accuracy = Criteria.ACCURACY_LOW;
        }
        return accuracy;
    }
    
    public void SetAccuracy(int stdAccuracyType) {

    	int rawAccuracy = StdToRawAccuracy(stdAccuracyType);
       	// The provider is re-chosen after the criteria change, then re-registered if enabled.
       	mCriteria.setHorizontalAccuracy(rawAccuracy);
       	mProvider = mLocationManager.getBestProvider(mCriteria, false);
       	UpdateOptions();
    }

    public void SetMinPeriodMs(int minPeriodMs) {

        // An unchanged value skips re-registration.
        if (mMinPeriodMs != minPeriodMs){

            mMinPeriodMs = minPeriodMs;
            UpdateOptions();
        }	
    }

    public void SetMinDistance(int minDistanceInMeters)
    {
        if (mMinDistance != minDistanceInMeters)
        {
        	mMinDistance = minDistanceInMeters;
        	UpdateOptions();
        }
    }

    private void UpdateOptions() {

    	// Re-register with the current options, but only while enabled.
        if(mEnabled) {
        	// The fields are read when the runnable runs on the UI thread, not when it is posted.
        	Runnable r = new Runnable() {
        		public void run() {
        			mLocationManager.removeUpdates(mLocationListener);
        			mLocationManager.requestLocationUpdates(mProvider, mMinPeriodMs, mMinDistance, mLocationListener);
        		}
        	};
        	mMainActivity.runOnUiThread(r);
        }
    }

    public void SetEnabled(final boolean enabled) {
    	// Set at once, before the posted registration runs, so a following UpdateOptions already
    	// sees the new state.
    	mEnabled = enabled;
    	Runnable r = new Runnable() {
    		public void run() {
    			if(enabled) {
    				mLocationManager.requestLocationUpdates(mProvider, mMinPeriodMs, mMinDistance, mLocationListener);
    			}
    			else {
    				mLocationManager.removeUpdates(mLocationListener);
    			}
    		}
    	};
    	mMainActivity.runOnUiThread(r);
    }
    /**
     * Do not call this! It's for use by the Android LocationManager class. It will be called
     * by the system when the location changes. See the documentation of LocationListener.onLocationChanged()
     * for more information.
     */

    @Override
    public void onLocationChanged(Location location) {
        // Each fix goes straight to native; the cached fields keep their startup values.
        NativeOnLocationChanged(location.getLatitude(), location.getLongitude(), location.getAccuracy());
    }

    /**
     * Do not call this! It's for use by the Android LocationManager class. It will be called
     * by the system when the location provider goes offline. See the documentation of
     * LocationListener.onProviderDisabled() for more information.
     */
    @Override
    public void onProviderDisabled(String provider) {
        // Only losing the current provider triggers a switch, and only if another enabled provider
        // matches the criteria.
        if (mProvider == provider || (mProvider != null && mProvider.equals(provider))) {
            String enabledProvider = mLocationManager.getBestProvider(mCriteria, true);
            if (enabledProvider != null) {
                mLocationManager.removeUpdates(mLocationListener);
                mProvider = enabledProvider;
                UpdateOptions();
            }
        }
    }

    /**
     * Do not call this! It's for use by the Android LocationManager class. It will be called
     * by the system when the location provider goes online. See the documentation of
     * LocationListener.onProviderEnabled() for more information.
     */
    @Override
    public void onProviderEnabled(String provider) {
    	//If we recompute our provider and it is more preferrable, then set it.
    	String defaultProvider = mLocationManager.getBestProvider(mCriteria, false);
    	if (defaultProvider != mProvider) {
    		//The provider has changed. Use the currently-best-available provider.
            mLocationManager.removeUpdates(mLocationListener);
            // UpdateOptions re-registers with the new provider only while enabled.
            mProvider = defaultProvider;
            UpdateOptions();
    	}
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}

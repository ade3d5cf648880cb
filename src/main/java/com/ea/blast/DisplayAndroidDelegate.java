package com.ea.blast;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;

/**
 * Bridges display queries and view changes for the native code. It reads MainActivity.instance on
 * construction, so that instance must be set first.
 */
class DisplayAndroidDelegate {
	private Object mLock = new Object();

	private Display mDisplay = MainActivity.instance.getWindowManager().getDefaultDisplay();
	
	// Physical (as opposed to "logical") screen X dpi.
	private final float mDpiX;

	// Physical (as opposed to "logical") screen Y dpi.
	private final float mDpiY;
	
	// On some tablets (e.g., Galaxy Tab), the default orientation is
	// landscape. On most android systems (including Phone/desktop),
	// the default orientation is portrait.
	private final boolean mPortraitByDefault;

	// Orientation values, supplied by the native code.
	private static final int    kOrientationNormal = NativeGetOrientationNormal();
	private static final int    kOrientationUpsideDown = NativeGetOrientationUpsideDown();
	private static final int    kOrientationRotatedLeft = NativeGetOrientationRotatedLeft();
	private static final int    kOrientationRotatedRight = NativeGetOrientationRotatedRight();
	private static final int    kOrientationUnknown = NativeGetOrientationUnknown();

	// Orientation lock states, supplied by the native code.
	private static final int    kDisplayOrientationLockUnknown = NativeGetDisplayOrientationLockUnknown();
	
	// Specifies orientation should remain locked and not auto-rotate.
	private static final int    kDisplayOrientationLocked = NativeGetDisplayOrientationLocked();

	// Specifies orientation is allowed to auto-rotate whenever
	// the screen gets a sensor update.
	private static final int    kDisplayOrientationUnlocked = NativeGetDisplayOrientationUnlocked();
	
	/**
	 * The UI-thread wait is a bounded delay, not a completion guarantee. After WAIT_DURATION_MS
	 * the caller goes on even if the runnable has not finished.
	 */
	private static final boolean WAIT_FOR_UI_THREAD_COMPLETION = true;
	private static final long WAIT_DURATION_MS = 150;
	private static final boolean DEBUG_LOG_ENABLED = true;

	DisplayAndroidDelegate() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		mDisplay.getMetrics( displayMetrics );
		mDpiX = displayMetrics.xdpi;
		mDpiY = displayMetrics.ydpi;
		// Drives the mapping in SetStdOrientation. The same request resolves differently on
		// portrait-natural and landscape-natural devices.
		mPortraitByDefault = MainActivity.instance.getNaturalOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	private void Log( String text ) {
		if ( DEBUG_LOG_ENABLED )
			android.util.Log.d("DisplayAndroidDelegate", text );
	}

	public void notifyUiThreadOperationCompleted() {
		synchronized ( mLock ) {
			Log( "DisplayAndroidDelegate.notify()" );
			mLock.notifyAll();
		}
	}

	/**
	 * The runnable is posted while mLock is held. Its notifyAll must also take mLock, so it cannot
	 * fire until wait() releases the lock, and the wakeup cannot be missed.
	 */
	public void runOnUiThreadAndWait( Runnable runnable ) {
		synchronized ( mLock ) {
			MainActivity.instance.runOnUiThread( runnable );
			try {
				// On the main thread, runOnUiThread runs the runnable at once. Waiting there would
				// only stall the thread, so the wait is skipped.
				if ( WAIT_FOR_UI_THREAD_COMPLETION && Thread.currentThread() != Looper.getMainLooper().getThread() ) {
					Log( "DisplayAndroidDelegate.wait()..." );
					// Returns on notifyAll or after 150 ms, whichever comes first.
					mLock.wait( WAIT_DURATION_MS );
					Log( "...DisplayAndroidDelegate.wait()" );
				}
			}
			catch ( Exception e ) {
				// Ignored; the wait is only a bounded delay.
			}
		}
	}
	
    /**
     * Maps a native orientation to an ActivityInfo request relative to the natural orientation.
     * For example, kOrientationRotatedRight requests LANDSCAPE on a portrait-natural phone but
     * REVERSE_PORTRAIT on a landscape-natural tablet. Unrecognised values request UNSPECIFIED,
     * which leaves the choice to the system.
     */
    public void SetStdOrientation(int stdOrientation) {
    	int androidOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    	if (stdOrientation == kOrientationNormal) {
    		if ( mPortraitByDefault ) {
    			androidOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    		}
    		else {
    			androidOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    		}
    		Log( "Request kOrientationNormal" );
    	}
    	else if (stdOrientation == kOrientationUpsideDown) {
    		if ( mPortraitByDefault ) {
    			androidOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    		}
    		else {
    			androidOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    		}
    		Log( "Request kOrientationUpsideDown" );
    	}
    	else if (stdOrientation == kOrientationRotatedRight) {
    		if ( mPortraitByDefault ) {
    			androidOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    		}
    		else {
    			androidOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    		}
    		Log( "Request kOrientationRotatedRight" );
    	}
    	else if (stdOrientation == kOrientationRotatedLeft) {
    		if ( mPortraitByDefault ) {
    			androidOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    		}
    		else {
    			androidOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    		}
       		Log( "Request kOrientationRotatedLeft" );
    	}
    	else {
    		androidOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    		Log( "Request invalid orientation" );
    	}
    	
    	MainActivity.instance.setRequestedOrientation( androidOrientation );
    }

	/** Pull the GL view from the MainActivity. */
    public Object GetGLView() {
    	return MainActivity.instance.mGLView;
    }

    public int GetCurrentWidth() {
        return MainActivity.instance.getDisplayWidth();
    }
    
    public int GetCurrentHeight() {
    	return MainActivity.instance.getDisplayHeight();
    }

    public float GetDpiX() {
    	return mDpiX;
    }
    
    public float GetDpiY() {
    	return mDpiY;
    }
    
    /** Query the device for its orientation. Return an integer
     * in accordance with the constants above.
     * 
     * @return Any of kOrientationNormal, kOrientationUpsideDown,
     *  kOrientationRotatedLeft, kOrientationRotatedRight, or
     *  kOrientationUnknown.
     */
    public int GetStdOrientation() {
		int kCurrentOrientation;
		// getRotation is relative to the natural orientation, so ROTATION_0 maps to
		// kOrientationNormal on every device. ROTATION_90 maps to kOrientationRotatedRight.
		switch( mDisplay.getRotation() ) {
			case Surface.ROTATION_0:   kCurrentOrientation = kOrientationNormal; break;
			case Surface.ROTATION_90:  kCurrentOrientation = kOrientationRotatedRight; break;
			case Surface.ROTATION_180: kCurrentOrientation = kOrientationUpsideDown; break;
			case Surface.ROTATION_270: kCurrentOrientation = kOrientationRotatedLeft; break;
			default: kCurrentOrientation = kOrientationUnknown; break;
		}
		return kCurrentOrientation;
    }
    
    /** Query the device for whether its orientation is locked
     * to a specific state (screen lock) or not (screen rotate).
     * 
     * @return kDisplayOrientationLockUnknown, kDisplayOrientationLocked,
     *  or kDisplayOrientationUnlocked, depending on whether the user has
     *  enabled the display orientation lock.
     */
    public int GetDisplayOrientationLock() {
    	int androidLockSetting;
    	try {
    		// ACCELEROMETER_ROTATION is 1 when auto-rotate is on and 0 when the user has locked
    		// rotation. If the setting is absent, getInt throws.
    		androidLockSetting = Settings.System.getInt(MainActivity.instance.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
    	}
    	catch ( java.lang.Exception e )
		{
    		//If android.provider.Settings$SettingNotFoundException is caught, the lock state should be unknown.
    		return kDisplayOrientationLockUnknown;
		}
    	
    	int result;
    	switch( androidLockSetting ) {
    		case 0: result = kDisplayOrientationLocked; break;
    		case 1: result = kDisplayOrientationUnlocked; break;
    		default: result = kDisplayOrientationLockUnknown; break;
    	}
    	return result;
    }

    /**
     * A null view does nothing. position is the child index given to addView. Off the UI thread,
     * this blocks for up to WAIT_DURATION_MS.
     */
    public void AttachView(final View view, int position) {
    	Log( "DisplayAndroidDelegate.AttachView()" );
		if (view != null) {
			Runnable r = new Runnable() {
				public void run() {
					Log( "DisplayAndroidDelegate.AttachView().run()" );
					MainActivity.instance.mRelativeLayout.addView(view, position);
					notifyUiThreadOperationCompleted();
				}
			};
			runOnUiThreadAndWait( r );
		}
    }

    public void DetachView(final View view) {
    	Log( "DisplayAndroidDelegate.DetachView()" );
		if (view != null) {
			Runnable r = new Runnable() {
				public void run() {
					Log( "DisplayAndroidDelegate.DetachView().run()" );
					MainActivity.instance.mRelativeLayout.removeView(view);
					notifyUiThreadOperationCompleted();
				}
			};
			runOnUiThreadAndWait( r );
		}
    }

    public void BringToFront(final View view) {
    	Log( "DisplayAndroidDelegate.BringToFront()" );
		if (view != null) {
			Runnable r = new Runnable() {
				public void run() {
					Log( "DisplayAndroidDelegate.BringToFront().run()" );
					MainActivity.instance.mRelativeLayout.bringChildToFront(view);
					notifyUiThreadOperationCompleted();
				}
			};
			runOnUiThreadAndWait( r );
		}
    }
    
    public static native int NativeGetOrientationNormal();
    public static native int NativeGetOrientationUpsideDown();
    public static native int NativeGetOrientationRotatedLeft();
    public static native int NativeGetOrientationRotatedRight();
    public static native int NativeGetOrientationUnknown();
    public static native int NativeGetDisplayOrientationLockUnknown();
    public static native int NativeGetDisplayOrientationLocked();
    public static native int NativeGetDisplayOrientationUnlocked();
}

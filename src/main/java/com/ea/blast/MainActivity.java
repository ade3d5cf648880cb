/*
 * Hosts a native engine in one Android activity: lifecycle, focus, orientation, low-memory, Back
 * and input callbacks are forwarded to native methods, and a MainView is shown inside nested
 * layouts. Static state outlives each instance: instance lets other classes reach this activity,
 * activityExists makes a second onCreate in the same process shut the process down, and
 * activityState records Running, Suspended or Stopped for polling code such as MessageBoxDelegate.
 * Optional helper modules start by reflection before the native side is created and stop in
 * reverse order in onDestroy, which ends the process with the native exit code.
 */
package com.ea.blast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity{
    public native void NativeOnCreate();
    public native void NativeOnOrientationChanged();
    public native void NativeOnBackPressed();
    public native void NativeOnPause();
    public native void NativeOnLowMemory();
    public native void NativeOnStop();
    public native void NativeOnResume(boolean hasFocus);
    public native void NativeOnWindowFocusChanged(boolean hasFocus);
    public native int NativeGetExitCode();
    public native void NativeOsExit();

	/**
	 * Gates only the private Log helper; the static initializer calls android.util.Log directly
	 * and always prints.
	 */
	private static final boolean DEBUG_LOG_ENABLED = false;
    private static final String DEBUG_LOG_TAG = "EAMCore/MainActivity";
	/**
	 * Starts undefined, so the first configuration change that reports a defined orientation
	 * notifies native.
	 */
	private int mConfigurationOrientation = Configuration.ORIENTATION_UNDEFINED;

	public static MainActivity instance;

	/**
	 * mFrameLayout is the content view, holding mRelativeLayout, which holds mGLView.
	 */
	public RelativeLayout	mRelativeLayout;
	public MainView 		mGLView;
	public FrameLayout 		mFrameLayout;
	/**
	 * Static, so queued NDEF messages stay across activity instances in the same process.
	 */
	public static List<Object> mPendingNFCList;

	private enum LifeCycleState
	{ 
		Running,
		Suspended,
		Stopped
	};
	
	protected static boolean			activityExists			= false;
	
	protected static	LifeCycleState	activityState			= LifeCycleState.Running;
	
	private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			// Exits the process on unmount only when the package is installed on external storage;
			// mount broadcasts are received but ignored.
			if(intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED))
			{
				if(IsAppInstalledOnSdCard() == true)
				{
					System.exit(1);
				}
			}
		}
	};

	static {
		// Only the marker class's presence matters; if it is absent, the exception is caught and
		// the shared C++ runtime is not loaded.
		try {
			Class.forName("com.ea.blast.LibGnuStlSharedEnabled");
			Log.d(DEBUG_LOG_TAG, "Loading the GNU stdc++ library.");
			System.loadLibrary("gnustl_shared");
		} catch (Exception e) {
			Log.d(DEBUG_LOG_TAG, "The GNU stdc++ library is not enabled in the build.");
		}
	}
	
	static
	{
		mPendingNFCList = new ArrayList<Object>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log("onCreate...");

		// A second instance in the same process tells native to exit and kills the process rather
		// than build a second engine.
		if(activityExists)
		{
			NativeOsExit();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		else
		{
			// Must run before setContentView, because requestWindowFeature is refused once content
			// has been added.
			SetCommonPreferences();
			
			// Set before module startup and NativeOnCreate, so GetInstance already returns this
			// activity during them.
			instance = this;
	
			// The activity is locked to the device's natural orientation only when the manifest
			// leaves orientation unspecified.
			if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
			{
				int orientation = getNaturalOrientation();
				setRequestedOrientation(orientation);
			}
	
			// Each module is optional: a missing class prints a stack trace and startup goes on,
			// and onDestroy stops them in reverse order.
			initEAThread();
			initEAIO();
			initEAMIO();
	
			// create our GameLib instance
			NativeOnCreate();
	
			mGLView = new MainView(this);
	
			mGLView.setFocusable(true);
			mGLView.setFocusableInTouchMode(true);
	
			mRelativeLayout = new RelativeLayout(this);
			mRelativeLayout.addView(mGLView);
			
			mFrameLayout = new FrameLayout(this);
			mFrameLayout.addView(mRelativeLayout);
		    setContentView(mFrameLayout);
	
			// One receiver covers both mount and unmount; the file scheme and wildcard authority
			// match the file URI that media broadcasts carry.
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
			intentFilter.addDataScheme("file");
			intentFilter.addDataAuthority("*", null);
			intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			registerReceiver(mBroadcastReceiver, intentFilter);
	
		    
		    mPhysicalKeyboard = new PhysicalKeyboardAndroid();
		    mMotionEvent = new MotionEventAndroid();
		    
			// Flag the activity as existing,
			// so we can properly handle if it is launched or a Instance already exists.
			activityExists = true;
		}
		
		Log( "...onCreate" ); 
	}

	/**
	 * True if activity is suspended.
	 *
	 */
	public boolean IsActivitySuspended()
	{
		return (activityState == LifeCycleState.Suspended);
	}
	
	public boolean IsActivityStopped()
	{
		return (activityState == LifeCycleState.Stopped);
	}
	
	@Override
	public void onNewIntent(Intent intent)
	{
		// Stores the new intent so the next onResume's NFC check reads it instead of the launch
		// intent.
		setIntent(intent);
	}
	
	/**
     * Process (if any) a NearFieldCommunication Intent.
     */
	protected void ProcessNearFieldCommunicationIntent()
	{
		// Check to see that the Activity started due to an NDEF_DISCOVERED intent
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			// Do we have an "active" incoming NFC message?
			if (getIntent() != null && NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction()))
			{
				// Each parcel is cast to NdefMessage and appended to the shared queue in arrival
				// order.
				Parcelable[] rawMsgs = getIntent().getParcelableArrayExtra(
						NfcAdapter.EXTRA_NDEF_MESSAGES);

				if (rawMsgs != null)
				{
					NdefMessage[] msgs = new NdefMessage[rawMsgs.length];
					for (int i = 0; i < rawMsgs.length; i++)
					{
						msgs[i] = (NdefMessage) rawMsgs[i];
						mPendingNFCList.add(msgs[i]);
					}
					// Clearing the intent keeps later resumes from queuing the same messages
					// again; when the extra is absent, the intent is left as it is.
					setIntent(null);
				}
			}
		}
	}
	
	@Override
	protected void onResume()
	{
		Log("onResume...");
		// After super, NFC messages are queued, the state becomes Running, native resumes with the
		// current focus, and then the GL view resumes.
		super.onResume();
		
		ProcessNearFieldCommunicationIntent();
		
		activityState = LifeCycleState.Running;

		NativeOnResume( hasWindowFocus() );
		mGLView.onResume();
		
		Log("...onResume");
	}

	@Override
	protected void onPause()
	{	
		Log("onPause...");
		// Marked Suspended first, which lets a caller blocked in MessageBoxDelegate.JavaMessageBox
		// stop waiting; super runs last, mirroring onResume.
		activityState = LifeCycleState.Suspended;
		
		ForceHideVirtualKeyboard();
			
		NativeOnPause();
		mGLView.onPause();
		
		super.onPause();
		Log("...onPause");
	}
	
	@Override
	public void onStop()
	{
		Log("onStop...");
		activityState = LifeCycleState.Stopped;
		super.onStop();
		
		NativeOnStop();
		Log("...onStop");
	}
	
	@Override
	protected void onDestroy()
	{
		Log("onDestroy...");
		
		// Teardown runs in this order: receiver, native exit, modules in reverse of startup, GL
		// view, then super. System.exit then ends the process with the native exit code, so static
		// flags never reach a later activity.
		unregisterReceiver(mBroadcastReceiver);

        NativeOsExit();
		shutdownEAMIO();
		shutdownEAIO();
		mGLView.onDestroy();
		shutdownEAThread();
	
		super.onDestroy();
		Log("...onDestroy");

		System.exit(NativeGetExitCode());
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
	    super.onWindowFocusChanged(hasFocus);
	    Log("onWindowFocusChanged");

		NativeOnWindowFocusChanged( hasFocus );
	}
	
	@Override
	public void onLowMemory()
	{
	    Log("onLowMemory"); 
	    NativeOnLowMemory();
	}
	
	/**
	 * Force the hiding of a virtual keyboard on devices that display a virtual
	 * keyboard on the screen. The view parameter associated to any UI element
	 * on the screen is used to get a reference to the keyboard input manager.
	 */
	private void ForceHideVirtualKeyboard()
	{
		// Hides the keyboard only when some view has focus, but always sets the window's
		// soft-input mode back to hidden.
		View view = getCurrentFocus();
		if (view != null)
		{
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	public boolean IsAppInstalledOnSdCard()
	{
		boolean appInstalledOnSdCard = false;
		
		PackageManager pm = getPackageManager();
		try
		{
			// Checks the package's own install flags; if the lookup fails, a stack trace is
			// printed and false is returned.
			ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), 0);
			if((ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE)
			{
				appInstalledOnSdCard = true;
			}
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return appInstalledOnSdCard;
	}

	////////////////////////////////////////////////////////////////////////
	// Input Manager
	private PhysicalKeyboardAndroid mPhysicalKeyboard;
	private MotionEventAndroid mMotionEvent;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		super.onKeyDown(keyCode, event);
		// The super result is discarded; the keyboard handler's return value decides whether the
		// key is consumed.
		return mPhysicalKeyboard.OnKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		super.onKeyUp(keyCode, event);
		return mPhysicalKeyboard.OnKeyUp(keyCode, event);
	}
	
	@Override
	public void onBackPressed() 
	{
		// super is not called, so Back never finishes the activity; native decides what Back does.
		NativeOnBackPressed();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Every touch is reported as consumed; the handler forwards it and sleeps briefly on the
		// UI thread.
		mMotionEvent.onTouchEvent(event);
		return true;
	}
		
	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		mMotionEvent.onGenericMotionEvent(event);
		return super.onGenericMotionEvent(event);
	}
	
	////////////////////////////////////////////////////////////////////////
	// Events
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		Log("onSaveInstanceState");
	}
	
	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Log("onConfigurationChanged");

		// The keyboard handler sees every configuration change, but native hears only when the
		// orientation value differs from the last one seen.
		mPhysicalKeyboard.onConfigurationChanged(newConfig);

		if(mConfigurationOrientation != newConfig.orientation)
		{
			mConfigurationOrientation = newConfig.orientation;

			// Notify engine.
			NativeOnOrientationChanged();
		}
	}

	public int getDisplayWidth()
	{
		int width = 0;
		// Size of the root layout, not of the physical screen; it is 0 before onCreate builds the
		// layout and before its first layout pass.
		if (mFrameLayout != null)
		{
			width = mFrameLayout.getWidth();
		}
	
		Log("Current display width = " + width);
		
		return width;
	}

	public int getDisplayHeight()
	{
		int height = 0;
		if (mFrameLayout != null)
		{
			height = mFrameLayout.getHeight();
		}
				
		Log("Current display height= " + height);
		
		return height;
	}

	public int getNaturalOrientation()
	{
		boolean mustRotateDisplay = false;
		boolean naturalOrientationIsPortrait = false;

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		int displayWidth = displayMetrics.widthPixels;
		int displayHeight= displayMetrics.heightPixels;

		// As some devices have their natural orientation in landscape
		// we must check the natural orientation before to gather the values for portrait/landscape.
		mustRotateDisplay = (display.getRotation() == Surface.ROTATION_90
				|| display.getRotation() == Surface.ROTATION_270);
		// Worked cases: 800x1280 at ROTATION_0 is portrait; 1280x800 at ROTATION_90 is portrait,
		// since the device is turned; 1280x800 at ROTATION_0 is landscape; an unrotated square
		// display counts as portrait.
		naturalOrientationIsPortrait = ((displayHeight >= displayWidth && !mustRotateDisplay)
				|| (displayHeight < displayWidth && mustRotateDisplay));

		if (naturalOrientationIsPortrait)
		{
			Log("The device natural orientation is portrait.");
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		else
		{
			Log("The device natural orientation is landscape.");
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
	}

	////////////////////////////////////////////////////////////////////////
	// Helpers
	private void SetCommonPreferences()
	{
		// Set up project preferences
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Removes the title bar and sets fullscreen; the volume keys then adjust the music stream.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);		
	}
	
	
	public static MainActivity GetInstance()
	{
		return instance;
	}
	
	/**
	 * A no-op while DEBUG_LOG_ENABLED is false, though callers still build their message strings.
	 */
	private static void Log( String message )
	{
		if( DEBUG_LOG_ENABLED )
		{
			android.util.Log.d( DEBUG_LOG_TAG, message ); 
		}
	}
	

	private void initEAThread()
	{
		try
		{
			// Looked up by name; any failure, such as a missing class or method, is caught so that
			// onCreate continues.
			Class<?> moduleClass = Class.forName("com.ea.EAThread.EAThread");
	        Method m = moduleClass.getMethod("Init");
	        m.invoke(null);
		} catch (Exception ex)
		{
			Log("Unable to initialize EAThread using reflexion." );
			ex.printStackTrace();
		}
	}

	private void shutdownEAThread()
	{
	}
    
	private void initEAIO()
	{
		try
		{
			Class<?> moduleClass = Class.forName("com.ea.EAIO.EAIO");
	        // Startup receives this activity; the matching Shutdown takes no argument.
	        Method m = moduleClass.getMethod("Startup", android.app.Activity.class);
            m.invoke(null, this);
		} catch (Exception ex)
		{
			Log("Unable to initialize EAIO using reflexion." );
			ex.printStackTrace();
		}
	}

	private void shutdownEAIO()
	{
		try
		{
			Class<?> moduleClass = Class.forName("com.ea.EAIO.EAIO");
			Method m = moduleClass.getMethod("Shutdown");
			m.invoke(null);
		} catch (Exception ex)
		{
			Log("Exception: Unable to shutdown EAIO using reflexion." );
			ex.printStackTrace();
		}
	}
	
	private void initEAMIO()
	{
		try
		{
			Class<?> moduleClass = Class.forName("com.ea.EAMIO.StorageDirectory");
	        Method m = moduleClass.getMethod("Startup", android.app.Activity.class);
            m.invoke(null, this);
		} catch (Exception ex)
		{
			Log("Exception: Unable to initialize EAMIO using reflexion." );
			ex.printStackTrace();
		}
	}

	private void shutdownEAMIO()
	{
		try
		{
			Class<?> moduleClass = Class.forName("com.ea.EAMIO.StorageDirectory");
			Method m = moduleClass.getMethod("Shutdown");
			m.invoke(null);
		} catch (Exception ex)
		{
			Log("Exception: Unable to shutdown EAMIO using reflexion." );
			ex.printStackTrace();
		}
	}
}

package com.ea.blast;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.InputDevice;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Android delegate for reporting hardware and operating system information
 */

public class SystemAndroidDelegate {
	/**
	 * Looked up by name in the constructor to see whether this class can be loaded on the running
	 * platform.
	 */
	private final static String kInputDeviceStr = "android.view.InputDevice";
	
	/**
	 * Set once in the constructor. The touch input counters check it before making any InputDevice
	 * call, and return 0 when it is false.
	 */
	private boolean kClass_InputDevice = false;
	
	private final MainActivity 		mMainActivity;
	private final PackageManager 	mPackageManager;
	private final TelephonyManager	mTelephonyManager;
	
	private PackageInfo mPackageInfo;		// may be null

	/**
	 * Requires MainActivity.instance to be set before construction, because every manager below is
	 * obtained from it.
	 */
	SystemAndroidDelegate() {
		this.mMainActivity = MainActivity.instance;
		this.mPackageManager = mMainActivity.getPackageManager();

		// get telephony manager
		this.mTelephonyManager = (TelephonyManager) mMainActivity.getSystemService(Context.TELEPHONY_SERVICE);

		// get package info
		try {
			// If this lookup throws, mPackageInfo stays null. The two application version getters
			// read it without a check.
			this.mPackageInfo = this.mPackageManager.getPackageInfo(mMainActivity.getPackageName(), 0);
		} catch (Exception e) {
			// leave mPackageInfo null
		}

		// Loading the class here lets the InputDevice calls further down stay behind a single
		// boolean.
		try {
			Class.forName(kInputDeviceStr);
			kClass_InputDevice = true;
		} 
		catch (Exception e) {  
			// leave kClass_InputDevice false
		}
	}

    /**
     *  String GetPlatformVersion()
     *
     * Returns the version of the Android operating system.
     *
     * @note	The returned string is in the form "X.X.X ...", where X are strings of alphanumeric characters
     *			and spaces. For example, an Android device may return "4.0.3" as the platform version.
     *
     * @return	Operating system version
     */
	public String GetPlatformVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

    /**
     *  String GetApiLevel()
     *
     * Returns the API level of the current device.
     *
     * @note	The returned string is in the form "XX" where X is a single digit, numeric character.
     *			For example, an Android 2.3 device may return "9" as the API level.
     *
     * @return	API level.
     */
	public String GetApiLevel() {
		// Build.VERSION.SDK is the string form of the API level, so no int to String conversion is
		// needed.
		return android.os.Build.VERSION.SDK;
	}

    /**
     *  String GetApplicationVersion()
     *
     * Returns the platform independent version of the application.
     *
     * @note	The returned string is in the form "X.X.X ...", where X are strings of alphanumeric characters
     *			and spaces. For example, an Android app with a manifest entry of android:versionName="1.2.3.4"
     *			will return "1.2.3.4" as the application version.
     *
     * @return	Platform independent version of the application.
     */
	public String GetApplicationVersion() {
		return mPackageInfo.versionName;
	}

    /**
     *  int GetApplicationVersionCode()
     *
     * Returns the platform specific version of the application.
     *
     * @note	The returned int is on the form XXXXXXXXX, where X is a single digit, numeric character.
     *			For example, an Android app with a manifest entry of android:versionCode="4321" will
     *			return 4321.
     *
     * @return	Platform specific version of the application.
     */
	public int GetApplicationVersionCode() {
		return mPackageInfo.versionCode;
	}

    /**
     *  String GetDeviceName()
     *
     * Returns the name of the industrial design.
     *
     * @note	The returned string will contain alphanumeric characters, including spaces. Strings
     *			such as "crane_sb" have been observed on some devices.
     *
     * @return	Name of the industrial design
     */
	public String GetDeviceName() {
		return android.os.Build.DEVICE;
	}

    /**
     *  String GetDeviceUniqueId()
     *
     * Returns a unique ID of the device.
     *
     * @note	Returns "-1" if the permission READ_PHONE_STATE is missing.
     *
     * @return	Unique ID of the device
     *
     * @see READ_PHONE_STATE
     */
	public String GetDeviceUniqueId() {
        // Only a SecurityException leaves this default. Any other result of getDeviceId is
        // returned unchanged.
        String uniqueId = "-1";
		try {
			uniqueId = mTelephonyManager.getDeviceId();
		} 
		catch (SecurityException e) { // permission READ_PHONE_STATE is required.
            // leave as "-1"
		} 
		return uniqueId;
	}

    /**
     *  String GetDeviceModel()
     *
     * Returns the version of the hardware.
     *
     * @note	The returned string will contain alphanumeric characters, including spaces. Strings
     *			such as "SC-02C" have been observed on some devices.
     *
     * @return	Version of the hardware
     */
	public String GetDeviceModel() {
		return  android.os.Build.MODEL;
	}

    /**
     *  String GetFirmware()
     *
     * Returns the version of the operating system firmware.
     *
     * @note	The returned string is the build ID, for example "GRJ90".
     *
     * @return	Version of the operating system firmware
     */
	public String GetFirmware() {
		return android.os.Build.ID;
	}

    /**
     *  String GetManufacturer()
     *
     * Returns the brand name of the hardware manufacturer.
     *
     * @note	The returned string will contain alphanumeric characters, including spaces.
     *
     * @return	Brand name of the hardware manufacturer
     */
	public String GetManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

    /**
     *  String GetLocale()
     *
     * Returns the current locale as a string.
     *
     * @note	The returned string will often be of the form "xx_YY", where "xx" is an ISO 639-1 Alpha-2 code
     *			and "YY" is an ISO 3166-1 Alpha-2 code. 
     *			For example, "en_US" represents English language with the United States location. 
     *
     * @return	Current locale as a string
     */
	public String GetLocale() {
		return Locale.getDefault().toString();
	}

    /**
     *  String GetLanguage()
     *
     * Returns the language portion of the current locale, if available.
     *
     * @note	The returned string may be empty or contain alphanumeric characters only. For example, "en" 
     *			is returned to represent English language.
     *
     * @return	Language portion of the current locale, if available
     */
	public String GetLanguage() {
		return Locale.getDefault().getLanguage();
	}

    /**
     *  String GetProcessorArchitecture()
     *
     * Returns the CPU ABIs of the device.
     *
     * @note	The returned string contains the CPU_ABI and CPU_ABI2 values separated by a space.
     *
     * @return	Name of the CPU architecture and its capabilities
     */
	public String GetProcessorArchitecture() {
		// The two ABIs are always joined by a single space, even if the second one is empty.
		return android.os.Build.CPU_ABI + " " + android.os.Build.CPU_ABI2;
	}

    /**
     *  String GetHardwareFloatingPointSupport()
     *
     * Returns whether or not hardware floating point support is available.
     *
     * @note	The returned string will either be "true", or "false".
     *
     * @return	Whether or not hardware floating point support is available.
     */
 	public String GetHardwareFloatingPointSupport() {
		String fpSupport = "false";
		try {
			// The file is read in 512 byte chunks, and each chunk is matched against the pattern
			// on its own.
			InputStream is = new BufferedInputStream(new FileInputStream("/proc/cpuinfo"));
			byte[] buffer = new byte[512];
			
			while (is.read(buffer) != -1) {
				// [\s\S]* spans newlines, but "." does not. So "Features" and "vfp" must appear on
				// the same line of the chunk, for example "Features : swp half thumb fastmult
				// vfp".
				if (new String(buffer).matches("[\\s\\S]*Features.*vfp(v3)?[\\s\\S]*")) {
					fpSupport = "true";
				}
			}
			is.close();
		} catch (Exception e) {
		}
		return fpSupport;
	}

    /**
     *  String GetChipset()
     *
     * Returns the name of the chipset or SoC (System on Chip).
     *
     * @note	This method is redundant and returns an empty string.
     *
     * @return	an empty string.
     */
	public String GetChipset() {
		return "";
	}

    /**
     *  int GetAccelerometerCount()
     *
     * Returns the number of accelerometers available on the device.
     *
     * @return	Number of accelerometers available on the device.
     */
 	public int GetAccelerometerCount() {
		// A feature flag can only say present or absent, so the result is 0 or 1 and never a real
		// count.
		return this.mPackageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER) ? 1 : 0;
	}

    /**
     *  int GetCompassCount()
     *
     * Returns the number of compass sensors available on the device.
     *
     * @return	Number of compass sensors available on the device.
     */
	public int GetCompassCount() {
		return this.mPackageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS) ? 1 : 0;
	}

    /**
     *  int GetGyroscopeCount()
     *
     * Returns the number of gyroscope sensors available on the device.
     *
     * @return	Number of gyroscope sensors available on the device.
     */
	public int GetGyroscopeCount() {
		return this.mPackageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE) ? 1:0;
	}

    /**
     *  int GetVibratorCount()
     *
     * Returns the number of vibrator devices installed on the device.
     *
     * @note	Below API level 11, or if the check fails, the device is assumed to have a vibrator.
     *
     * @return	Number of vibrator devices installed on the device, or 1 if it cannot be determined.
     */
	public int GetVibratorCount() {
		Vibrator vibrator = (Vibrator) mMainActivity.getSystemService(Context.VIBRATOR_SERVICE);
		
		try {
			// hasVibrator is called through reflection because it exists only from HONEYCOMB (API
			// 11) on.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				Method method = vibrator.getClass().getMethod("hasVibrator");
				return ((Boolean) method.invoke(vibrator)).booleanValue() ? 1 : 0;
			} else {
				return 1;
			}
		} catch (Exception e) {
			// the check failed, assume there is a vibrator
			return 1;
		}
	}
	
    /**
     *  int GetTouchPadCount()
     *
     * Returns the number of touchpad devices available on the device.
     *
     * @note	Devices without class "android.view.InputDevice" will always return 0.
     *
     * @return	Number of touchpad devices available on the device.
     *
     * @see android.view.InputDevice
     */
	public int GetTouchPadCount() {
		int touchpadCount = 0;
		if (kClass_InputDevice) {
			// Each device ID is looked up again, because getDevice returns null for a device that
			// has gone away since the IDs were read.
			int deviceIds[] = InputDevice.getDeviceIds();
			for (int i : deviceIds) {
				InputDevice dev = InputDevice.getDevice(i);
				if (dev != null) {
					// Every bit of SOURCE_TOUCHPAD must be set. SOURCE constants combine a class
					// bit with a device bit, so a single overlapping bit is not enough.
					if ((dev.getSources() & InputDevice.SOURCE_TOUCHPAD) == InputDevice.SOURCE_TOUCHPAD) 
						touchpadCount++;
				}
			}
		}

		return touchpadCount;
	}

    /**
     *  int GetTouchScreenCount()
     *
     * Returns the number of touch screen devices available on the device.
     *
     * @note	Devices without class "android.view.InputDevice" will always return 0.
     *
     * @return	Number of touch screen devices available on the device.
     *
     * @see android.view.InputDevice
     */
	public int GetTouchScreenCount() {
		int touchscreenCount = 0;
		if (kClass_InputDevice) {
			int deviceIds[] = InputDevice.getDeviceIds();
			for (int i : deviceIds) {
				InputDevice dev = InputDevice.getDevice(i);
				if (dev != null) {
					// Same all-bits test as the touchpad count, but against SOURCE_TOUCHSCREEN.
					if ((dev.getSources() & InputDevice.SOURCE_TOUCHSCREEN) == InputDevice.SOURCE_TOUCHSCREEN) 
						touchscreenCount++;
				}
			}
		}
		return touchscreenCount;
	}

    /**
     *  int GetTrackBallCount()
     *
     * Returns the number of track ball input devices installed on the device.
     *
     * @note	Devices without class "android.view.InputDevice" will always return 0.
     *
     * @return	Number of track ball devices installed on the device.
     */
	public int GetTrackBallCount() {
		int trackballCount = 0;
		if (kClass_InputDevice) {
			int deviceIds[] = InputDevice.getDeviceIds();
			for (int i : deviceIds) {
				InputDevice dev = InputDevice.getDevice(i);
				if (dev != null) {
					// Same all-bits test as the touchpad count, but against SOURCE_TRACKBALL.
					if ((dev.getSources() & InputDevice.SOURCE_TRACKBALL) == InputDevice.SOURCE_TRACKBALL) 
						trackballCount++;
				}
			}
		}
		return trackballCount;
	}

    /**
     *  int GetCameraCount()
     *
     * Returns the number of camera devices installed on the device (i.e. back-facing, front-facing).
     *
     * @return	Number of camera devices installed on the device.
     */
	public int GetCameraCount() {
		// The back and front camera features each add at most one, so the result ranges from 0 to
		// 2.
		int cameraCount = 0;
		if (this.mPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA))
			cameraCount++;
		if (this.mPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
			cameraCount++;
		return cameraCount;
	}

    /**
     *  int GetMicrophoneCount()
     *
     * Returns the number of microphones devices installed on the device.
     *
     * @return	Number of microphones devices installed on the device.
     */
	public int GetMicrophoneCount() {
		return this.mPackageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE) ? 1:0;
	}
	
    /**
     *  boolean IntentView(String url)
     *
     * Attempts to create an intent for the specified URL. If the function returns True, then at least one suitable activity
     * has been found to open the URL. If False is returned, then no acitivty was found to open the URL.
     *
     * @param	url String containing the URL to hand over to the OS.
     *
     * @return	True:	At least one suitable activity has been found to open the URL.
     *			False:	No suitable activity could be found to open the URL.
     */
	public boolean IntentView(String url) {
		boolean resolveActivity = false;
		
		try {
			// Success means startActivity did not throw ActivityNotFoundException. Any other
			// exception propagates to the caller.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			mMainActivity.startActivity(intent);
			resolveActivity = true;
		}
		catch (ActivityNotFoundException ex) {
			// leave resolveActivity false
		}

		return resolveActivity;
	}
}

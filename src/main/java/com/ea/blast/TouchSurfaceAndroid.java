package com.ea.blast;

class TouchSurfaceAndroid {

    // These methods are implemented by native JNI functions
	protected static native void NativeOnPointerEvent(int type, int moduleId, int pointerId, float x, float y);
	
	// Native function to get ID enum values
	protected static native int NativeGetIdUndefined();
	protected static native int NativeGetIdRawPointerCancel();
	protected static native int NativeGetIdRawPointerDown();
	protected static native int NativeGetIdRawPointerMove();
	protected static native int NativeGetIdRawPointerUp();

	
	// Retrieve natively defined constants for use in Java.
	protected static final int kIdUndefined = NativeGetIdUndefined();
	/**
	 * These constants are filled in by native calls while the class initializes. The native
	 * library must already be loaded before this class is first touched, or initialization fails.
	 * Reading the values from native code keeps Java and native IDs identical.
	 */
	protected static final int kIdRawPointerCancel = NativeGetIdRawPointerCancel();
	protected static final int kIdRawPointerDown = NativeGetIdRawPointerDown();
	protected static final int kIdRawPointerMove = NativeGetIdRawPointerMove();
	protected static final int kIdRawPointerUp = NativeGetIdRawPointerUp();
	
	public static boolean IsTouchScreenMultiTouch() {
		return MainActivity.instance.getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch");
	}

}

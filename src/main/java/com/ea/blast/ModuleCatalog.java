/*
 * Caches the engine's module type ids, each fetched once from native code during static
 * initialization so that Java uses the same values as the engine. Because the initializers call
 * native methods, those methods must be linked before the class is first touched. The abstract
 * modifier and package-private constructor leave the class as a holder of constants.
 */
package com.ea.blast;

abstract class ModuleCatalog
{
	protected static native int NativeGetModuleTypeIdInvalid();
	protected static native int NativeGetModuleTypeIdAccelerometer();
	protected static native int NativeGetModuleTypeIdCompass();
	protected static native int NativeGetModuleTypeIdDisplay();
	protected static native int NativeGetModuleTypeIdGyroscope();
	protected static native int NativeGetModuleTypeIdMouse();
	protected static native int NativeGetModuleTypeIdPhysicalKeyboard();
	protected static native int NativeGetModuleTypeIdTouchPad();
	protected static native int NativeGetModuleTypeIdTouchScreen();
	protected static native int NativeGetModuleTypeIdVirtualKeyboard();
	
	/**
	 * MotionEventAndroid falls back to this id for input sources it does not recognize.
	 */
	protected static final int kModuleTypeIdInvalid = NativeGetModuleTypeIdInvalid();
	protected static final int kModuleTypeIdAccelerometer = NativeGetModuleTypeIdAccelerometer();
	protected static final int kModuleTypeIdCompass = NativeGetModuleTypeIdCompass();
	protected static final int kModuleTypeIdDisplay = NativeGetModuleTypeIdDisplay();
	protected static final int kModuleTypeIdGyroscope = NativeGetModuleTypeIdGyroscope();
	protected static final int kModuleTypeIdMouse = NativeGetModuleTypeIdMouse();
	protected static final int kModuleTypeIdPhysicalKeyboard = NativeGetModuleTypeIdPhysicalKeyboard();
	protected static final int kModuleTypeIdTouchPad = NativeGetModuleTypeIdTouchPad();
	protected static final int kModuleTypeIdTouchScreen = NativeGetModuleTypeIdTouchScreen();
	protected static final int kModuleTypeIdVirtualKeyboard = NativeGetModuleTypeIdVirtualKeyboard();
	
	ModuleCatalog() {}
}

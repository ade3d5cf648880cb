/*
 * Stand-in for the native engine libFMP: a JNI library defining every native method of the game's
 * Java code. Each call is handed to engine.Engine.call (stubs/engine/Engine.java), which prints it as
 * "engine: Class.method(arg, ...)" and records it. Getters return fixed, distinct values. It drives
 * nothing by itself.
 *
 * One line per native: VOID(class, method, argument types...), or INT/BOOL/LONG/FLOAT/STRING(class,
 * method, value, argument types...) for the ones that return a value. The class is the JNI-mangled
 * name (package dots as _), argument types are JNI letters: I Z J F D, L for any object or String.
 * Touch and mouse message ids share one space (both undefined ids are the same, as MotionEventAndroid asserts).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static jobject box(JNIEnv *env, char type, jvalue value)
{
	static const char *boxes[] = { "IInteger", "ZBoolean", "JLong", "FFloat", "DDouble", "BByte", "SShort", "CCharacter" };
	char cls[32], sig[48];
	int i;
	for (i = 0; type != 'L' && boxes[i][0] != type; i++)
		;
	if (type == 'L')
		return value.l;
	snprintf(cls, sizeof cls, "java/lang/%s", boxes[i] + 1);
	snprintf(sig, sizeof sig, "(%c)L%s;", type, cls);
	jclass k = (*env)->FindClass(env, cls);
	return (*env)->CallStaticObjectMethodA(env, k, (*env)->GetStaticMethodID(env, k, "valueOf", sig), &value);
}

static void record(JNIEnv *env, const char *cls, const char *method, int count, jobject *args)
{
	char name[256];
	int i;
	jobjectArray array = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/Object"), NULL);
	for (i = 0; i < count; i++)
		(*env)->SetObjectArrayElement(env, array, i, args[i]);
	snprintf(name, sizeof name, "%s.%s", strrchr(cls, '_') + 1, method);
	jclass engine = (*env)->FindClass(env, "engine/Engine");
	jmethodID call = (*env)->GetStaticMethodID(env, engine, "call", "(Ljava/lang/String;[Ljava/lang/Object;)V");
	(*env)->CallStaticVoidMethod(env, engine, call, (*env)->NewStringUTF(env, name), array);
}

#define T_I jint
#define T_Z jboolean
#define T_J jlong
#define T_F jfloat
#define T_D jdouble
#define T_B jbyte
#define T_S jshort
#define T_C jchar
#define T_L jobject
#define U_I i
#define U_Z z
#define U_J j
#define U_F f
#define U_D d
#define U_B b
#define U_S s
#define U_C c
#define U_L l
#define P(t, n) , T_##t a##n
#define A(t, n) , box(env, #t[0], (jvalue){ .U_##t = a##n })
#define EACH0(M)
#define EACH1(M, a) M(a, 1)
#define EACH2(M, a, b) EACH1(M, a) M(b, 2)
#define EACH3(M, a, b, c) EACH2(M, a, b) M(c, 3)
#define EACH4(M, a, b, c, d) EACH3(M, a, b, c) M(d, 4)
#define EACH5(M, a, b, c, d, e) EACH4(M, a, b, c, d) M(e, 5)
#define EACH6(M, a, b, c, d, e, f) EACH5(M, a, b, c, d, e) M(f, 6)
#define EACH7(M, a, b, c, d, e, f, g) EACH6(M, a, b, c, d, e, f) M(g, 7)
#define EACH8(M, a, b, c, d, e, f, g, h) EACH7(M, a, b, c, d, e, f, g) M(h, 8)
#define COUNT(...) PICK(_, ##__VA_ARGS__, 8, 7, 6, 5, 4, 3, 2, 1, 0)
#define PICK(_, a, b, c, d, e, f, g, h, n, ...) n
#define GLUE(a, b) GLUE_(a, b)
#define GLUE_(a, b) a##b
#define EACH(M, ...) GLUE(EACH, COUNT(__VA_ARGS__))(M, ##__VA_ARGS__)
#define NATIVE(R, cls, method, ...) \
	JNIEXPORT R JNICALL Java_##cls##_##method(JNIEnv *env, jobject self EACH(P, ##__VA_ARGS__)) \
	{ jobject args[] = { NULL EACH(A, ##__VA_ARGS__) }; record(env, #cls, #method, COUNT(__VA_ARGS__), args + 1);
#define VOID(cls, method, ...) NATIVE(void, cls, method, ##__VA_ARGS__) }
#define INT(cls, method, value, ...) NATIVE(jint, cls, method, ##__VA_ARGS__) return value; }
#define BOOL(cls, method, value, ...) NATIVE(jboolean, cls, method, ##__VA_ARGS__) return value; }
#define LONG(cls, method, value, ...) NATIVE(jlong, cls, method, ##__VA_ARGS__) return value; }
#define FLOAT(cls, method, value, ...) NATIVE(jfloat, cls, method, ##__VA_ARGS__) return value; }
#define STRING(cls, method, value, ...) NATIVE(jstring, cls, method, ##__VA_ARGS__) return (*env)->NewStringUTF(env, value); }

/* com.ea.blast */
VOID(com_ea_blast_MainActivity, NativeOnCreate)
VOID(com_ea_blast_MainActivity, NativeOnOrientationChanged)
VOID(com_ea_blast_MainActivity, NativeOnBackPressed)
VOID(com_ea_blast_MainActivity, NativeOnPause)
VOID(com_ea_blast_MainActivity, NativeOnLowMemory)
VOID(com_ea_blast_MainActivity, NativeOnStop)
VOID(com_ea_blast_MainActivity, NativeOnResume, Z)
VOID(com_ea_blast_MainActivity, NativeOnWindowFocusChanged, Z)
INT(com_ea_blast_MainActivity, NativeGetExitCode, 0)
VOID(com_ea_blast_MainActivity, NativeOsExit)
INT(com_ea_blast_ModuleCatalog, NativeGetModuleTypeIdInvalid, 0)
INT(com_ea_blast_ModuleCatalog, NativeGetModuleTypeIdAccelerometer, 1)
INT(com_ea_blast_ModuleCatalog, NativeGetModuleTypeIdCompass, 2)
INT(com_ea_blast_ModuleCatalog, NativeGetModuleTypeIdDisplay, 3)
INT(com_ea_blast_ModuleCatalog, NativeGetModuleTypeIdGyroscope, 4)
INT(com_ea_blast_ModuleCatalog, NativeGetModuleTypeIdMouse, 5)
INT(com_ea_blast_ModuleCatalog, NativeGetModuleTypeIdPhysicalKeyboard, 6)
INT(com_ea_blast_ModuleCatalog, NativeGetModuleTypeIdTouchPad, 7)
INT(com_ea_blast_ModuleCatalog, NativeGetModuleTypeIdTouchScreen, 8)
INT(com_ea_blast_ModuleCatalog, NativeGetModuleTypeIdVirtualKeyboard, 9)
VOID(com_ea_blast_TouchSurfaceAndroid, NativeOnPointerEvent, I, I, I, F, F)
INT(com_ea_blast_TouchSurfaceAndroid, NativeGetIdUndefined, 100)
INT(com_ea_blast_TouchSurfaceAndroid, NativeGetIdRawPointerCancel, 101)
INT(com_ea_blast_TouchSurfaceAndroid, NativeGetIdRawPointerDown, 102)
INT(com_ea_blast_TouchSurfaceAndroid, NativeGetIdRawPointerMove, 103)
INT(com_ea_blast_TouchSurfaceAndroid, NativeGetIdRawPointerUp, 104)
INT(com_ea_blast_MouseAndroid, NativeGetIdUndefined, 100)
INT(com_ea_blast_MouseAndroid, NativeGetIdRawMouseDown, 105)
INT(com_ea_blast_MouseAndroid, NativeGetIdRawMouseUp, 106)
INT(com_ea_blast_MouseAndroid, NativeGetIdRawMouseMove, 107)
INT(com_ea_blast_MouseAndroid, NativeGetMouseButtonLeft, 210)
INT(com_ea_blast_MouseAndroid, NativeGetMouseButtonRight, 211)
INT(com_ea_blast_MouseAndroid, NativeGetMouseButtonCenter, 212)
INT(com_ea_blast_MouseAndroid, NativeGetMouseButtonNone, 213)
VOID(com_ea_blast_MouseAndroid, NativeOnMouseEvent, I, I, I, I, I, F, F)
VOID(com_ea_blast_KeyboardAndroid, NativeOnKeyboardVisibilityChanged, I, Z)
VOID(com_ea_blast_KeyboardAndroid, NativeOnNavigationVisibilityChanged, I, Z)
VOID(com_ea_blast_KeyboardAndroid, NativeOnCharacter, I, I)
VOID(com_ea_blast_KeyboardAndroid, NativeOnKeyDown, I, I, I)
VOID(com_ea_blast_KeyboardAndroid, NativeOnKeyUp, I, I, I)
INT(com_ea_blast_DisplayAndroidDelegate, NativeGetOrientationNormal, 301)
INT(com_ea_blast_DisplayAndroidDelegate, NativeGetOrientationUpsideDown, 302)
INT(com_ea_blast_DisplayAndroidDelegate, NativeGetOrientationRotatedLeft, 303)
INT(com_ea_blast_DisplayAndroidDelegate, NativeGetOrientationRotatedRight, 304)
INT(com_ea_blast_DisplayAndroidDelegate, NativeGetOrientationUnknown, 300)
INT(com_ea_blast_DisplayAndroidDelegate, NativeGetDisplayOrientationLockUnknown, 310)
INT(com_ea_blast_DisplayAndroidDelegate, NativeGetDisplayOrientationLocked, 311)
INT(com_ea_blast_DisplayAndroidDelegate, NativeGetDisplayOrientationUnlocked, 312)
INT(com_ea_blast_MessageBoxDelegate, NativeGetMessageBoxTypeIconWarning, 0x10)
INT(com_ea_blast_MessageBoxDelegate, NativeGetMessageBoxTypeIconInfo, 0x20)
INT(com_ea_blast_MessageBoxDelegate, NativeGetMessageBoxTypeIconQuestion, 0x30)
INT(com_ea_blast_MessageBoxDelegate, NativeGetMessageBoxTypeIconError, 0x40)
VOID(com_ea_blast_LocationManagerAndroid, NativeOnLocationChanged, D, D, F)
INT(com_ea_blast_LocationManagerAndroid, NativeGetAccuracyLow, 501)
INT(com_ea_blast_LocationManagerAndroid, NativeGetAccuracyMedium, 502)
INT(com_ea_blast_LocationManagerAndroid, NativeGetAccuracyHigh, 503)
VOID(com_ea_blast_NotificationAndroid, NativeOnNotifyOpenUrl, L, L)
VOID(com_ea_blast_LocalNotificationReceiver, NativeOnLocalNotification, L, L, L, I, I)
VOID(com_ea_blast_LocalNotificationReceiver, NativeOnPendingLocalNotification, L, L, L, I, I, I, I)
VOID(com_ea_blast_C2DMReceiver, NativeOnRegistered, L)
VOID(com_ea_blast_C2DMReceiver, NativeOnRegistrationError, L)
VOID(com_ea_blast_C2DMReceiver, NativeOnPushNotification, L, L, L, I)
VOID(com_ea_blast_C2DMReceiver, NativeOnPendingPushNotification, L, L, L, I, I, I)
VOID(com_ea_blast_NearFieldCommunicationAndroid, cbNFCCompletedTX, I)
STRING(com_ea_blast_NearFieldCommunicationAndroid, cbNFCProximityTX, "FMP NFC message", I)

/* game activity and EA modules */
INT(com_ea_game_fmp_FMPActivity, getMusicOptions, 1)
VOID(com_ea_game_fmp_FMPActivity, initJNI)
VOID(com_ea_game_fmp_FMPActivity, shutdownJNI)
VOID(com_ea_game_fmp_FMPActivity, screenShotEvent, I, L)
VOID(com_ea_game_fmp_FMPActivity, asyncDownloadEvent, Z, L)
VOID(com_ea_game_fmp_FMPActivity, sendStory, L)
VOID(com_ea_EAThread_EAThread, Init)
VOID(com_ea_EAAudioCore_AndroidEAAudioCore, Init, L, I, I, I, I)
VOID(com_ea_EAAudioCore_AndroidEAAudioCore, Release)
VOID(com_ea_EAMAudio_EAMAudioCoreWrapper, NativeStartup)
VOID(com_ea_EAMAudio_EAMAudioCoreWrapper, NativeShutdown)
VOID(com_ea_EAMAudio_EAMAudioCoreWrapper, NativePause)
VOID(com_ea_EAMAudio_EAMAudioCoreWrapper, NativeResume)
VOID(com_ea_Fabric_Fabric2, StartupNativeImpl)
VOID(com_ea_Fabric_Fabric2, ShutdownNativeImpl)
VOID(com_ea_GarenaMSDK_GarenaMSDK2, StartupNativeImpl, L)
VOID(com_ea_GarenaMSDK_GarenaMSDK2, ShutdownNativeImpl)
VOID(com_ea_PushModule_PushModule2, StartupNativeImpl)
VOID(com_ea_PushModule_PushModule2, ShutdownNativeImpl)
VOID(com_ea_PushModule_PushModule2, OnGoogleCloudMessagingImpl, I, L)
VOID(com_ea_InAppBilling_InAppBilling2, StartupNativeImpl)
VOID(com_ea_InAppBilling_InAppBilling2, ShutdownNativeImpl)
VOID(com_ea_InAppBilling_InAppBilling2, OnPurchaseSucceeded, I, L)
VOID(com_ea_InAppBilling_InAppBilling2, OnReceivedPaymentSeq, I, L)
VOID(com_ea_InAppBilling_InAppBilling2, OnPurchaseFailed, I, I, L)
VOID(com_ea_InAppBilling_InAppBilling2, OnConsumed, I, L)
VOID(com_ea_rwfilesystem_rwfilesystem, StartupNativeImpl, L, L, L)
VOID(com_ea_rwfilesystem_rwfilesystem, Shutdown)
VOID(com_ea_InAppWebBrowser_BrowserAndroid, StartupNativeImpl)
VOID(com_ea_InAppWebBrowser_BrowserAndroid, ShutdownNativeImpl)

/* SDK bridges */
VOID(com_ixtefen_pay_android_ndk_GGPayPlatformSupport, OnPurchaseNotify, L)
VOID(com_ixtefen_pay_android_ndk_GGPayPlatformSupport, OnGetRebateIdList, L)
VOID(com_ixtefen_pay_android_ndk_GGPayPlatformSupport, OnGetBalanceNotify, L)
VOID(com_ixtefen_pay_android_ndk_GGPayPlatformSupport, OnRedeemNotify, L)
VOID(com_ixtefen_pay_android_ndk_GGPayPlatformSupport, OnRebateOptionsNotify, L)
VOID(com_zalsabex_sdk_ndk_GGPlatformSupport, OnLoginNotify, L)
VOID(com_zalsabex_sdk_ndk_GGPlatformSupport, OnShareNotify, L)
VOID(com_zalsabex_sdk_ndk_GGPlatformSupport, OnShareCallback, L)
VOID(com_zalsabex_sdk_ndk_GGPlatformSupport, OnWakeupNotify, L)
VOID(com_zalsabex_sdk_ndk_GGPlatformSupport, OnFacebookInfoNotify, L)
VOID(com_zalsabex_sdk_ndk_GGPlatformSupport, OnFeedbackNotify, L)

/*
 * Declares static native callbacks that Java uses to pass login, share, wakeup, Facebook info and
 * feedback results to native code.
 */
package com.zalsabex.sdk.ndk;

public class GGPlatformSupport {

	public native static void OnLoginNotify(LoginRet returnVal);

	public native static void OnShareNotify(ShareRet returnVal);

	public native static void OnShareCallback(ShareRet returnVal);

	public native static void OnWakeupNotify(WakeupRet returnVal);

	public native static void OnFacebookInfoNotify(FacebookInfoRect returnVal);

	public native static void OnFeedbackNotify(GGCallbackFlag returnVal);
}

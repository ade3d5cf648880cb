/*
 * Static wrappers that forward startup, shutdown, pause and resume straight to native code. The
 * Java side keeps no state and checks no call order.
 */
package com.ea.EAMAudio;

public class EAMAudioCoreWrapper {
    public static void init() {
        NativeStartup();
    }

    public static void shutdown() {
        NativeShutdown();
    }

    public static void pause() {
        NativePause();
    }

    public static void resume() {
        NativeResume();
    }

    public static native void NativeStartup();
    public static native void NativeShutdown();
    public static native void NativePause();
    public static native void NativeResume();
}

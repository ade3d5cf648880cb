/*
 * Reads the native event-type and mouse-button ids once, when the class is initialized, into
 * static constants. Mouse events are then passed to native code through NativeOnMouseEvent.
 */
package com.ea.blast;

class MouseAndroid {
    /**
     * Each constant is filled by a native call while the class is initialized, so the native
     * library has to be loaded before this class is first used. Otherwise the first access throws
     * UnsatisfiedLinkError.
     */
    protected static final int kIdUndefined = NativeGetIdUndefined();
    protected static final int kIdRawMouseDown = NativeGetIdRawMouseDown();
    protected static final int kIdRawMouseUp = NativeGetIdRawMouseUp();
    protected static final int kIdRawMouseMove = NativeGetIdRawMouseMove();

    protected static final int kMouseButtonLeft = NativeGetMouseButtonLeft();
    protected static final int kMouseButtonRight = NativeGetMouseButtonRight();
    protected static final int kMouseButtonCenter = NativeGetMouseButtonCenter();
    protected static final int kMouseButtonNone = NativeGetMouseButtonNone();

    protected static native int NativeGetIdUndefined();

    protected static native int NativeGetIdRawMouseDown();

    protected static native int NativeGetIdRawMouseUp();

    protected static native int NativeGetIdRawMouseMove();

    protected static native int NativeGetMouseButtonLeft();

    protected static native int NativeGetMouseButtonRight();

    protected static native int NativeGetMouseButtonCenter();

    protected static native int NativeGetMouseButtonNone();

    /**
     * Sends one mouse event to native code, with its device, pointer and x/y position.
     */
    protected static native void NativeOnMouseEvent(int type, int moduleId, int mouseButton, int deviceId,
            int pointerId, float x, float y);
}

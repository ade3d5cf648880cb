/*
 * Forwards keyboard and navigation-bar visibility, typed characters and key presses to native
 * code, prefixing every call with the subclass's GetModuleId. Subclasses call the protected
 * wrappers, which supply the id and pass on to the private natives. Two static helpers classify
 * Android key codes as system keys and detect soft-keyboard events.
 */
package com.ea.blast;

import android.view.KeyEvent;

abstract class KeyboardAndroid {
    private native void NativeOnKeyboardVisibilityChanged(int moduleId, boolean isVisible );
    private native void NativeOnNavigationVisibilityChanged(int moduleId, boolean isVisible );
    private native void NativeOnCharacter(int moduleId, int code);
    private native void NativeOnKeyDown(int moduleId, int keyCode, int shift);
    private native void NativeOnKeyUp(int moduleId, int keyCode, int shift);
    abstract int GetModuleId();
    protected void NativeOnKeyboardVisibilityChanged( boolean isVisible ) { NativeOnKeyboardVisibilityChanged( GetModuleId(), isVisible ); }
    protected void NativeOnNavigationVisibilityChanged( boolean isVisible ) { NativeOnNavigationVisibilityChanged( GetModuleId(), isVisible ); }
    protected void NativeOnCharacter(int code) { NativeOnCharacter(GetModuleId(), code ); }
    /**
     * The boolean shift flag crosses to native as an int, 1 for true and 0 for false, in both
     * key-down and key-up.
     */
    protected void NativeOnKeyDown(int keyCode, boolean shift) { NativeOnKeyDown(GetModuleId(), keyCode, (shift ? 1 : 0) ); }
    protected void NativeOnKeyUp(int keyCode, boolean shift) { NativeOnKeyUp(GetModuleId(), keyCode, (shift ? 1 : 0) ); }
    
    /**
     * True only for the eight listed keys; any other code, including unrecognised values, gives
     * false.
     */
    public static final boolean IsSystemKey( int androidCode ) {
    	switch ( androidCode ) {
    		case KeyEvent.KEYCODE_HOME:             return true;
    		case KeyEvent.KEYCODE_CALL:             return true;
    		case KeyEvent.KEYCODE_ENDCALL:          return true;
    		case KeyEvent.KEYCODE_VOLUME_UP:        return true;
    		case KeyEvent.KEYCODE_VOLUME_DOWN:      return true;
    		case KeyEvent.KEYCODE_POWER:            return true;
    		case KeyEvent.KEYCODE_CAMERA:           return true;
    		case KeyEvent.KEYCODE_MUTE:             return true;
    		default:                                return false;
    	}
    }
    
    public static final boolean IsVirtualKeyboardEvent( KeyEvent keyEvent ) {
		// Tests only the FLAG_SOFT_KEYBOARD bit of the event flags, so keyEvent must not be null.
		return (keyEvent.getFlags() & KeyEvent.FLAG_SOFT_KEYBOARD) != 0;
    }
}

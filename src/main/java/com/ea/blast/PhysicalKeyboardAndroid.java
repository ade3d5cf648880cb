/*
 * Extends KeyboardAndroid to pass hardware key events and keyboard configuration changes to native
 * code. Key down is sent only on the first event of a press, so auto-repeat is ignored. Key up
 * always sends the key code and, for non-system keys, any Unicode character the key produces.
 * Non-system keys are reported as consumed, while system keys return false so Android still
 * handles them. onConfigurationChanged remembers the last hardKeyboardHidden and navigationHidden
 * values and notifies native code only when one of them changes.
 */
package com.ea.blast;

import android.content.res.Configuration;
import android.view.KeyEvent;

class PhysicalKeyboardAndroid extends KeyboardAndroid
{
    private static final String DEBUG_LOG_TAG = "EAMCore/PhysicalKeyboard";
    private static final boolean DEBUG_LOG_ENABLED = false;

    /**
     * Both fields start as UNDEFINED, so the first configuration reporting NO or YES triggers a
     * notification.
     */
    private int mPhysicalKeyboardVisibility = Configuration.HARDKEYBOARDHIDDEN_UNDEFINED;
    private int mNavigationVisibility = Configuration.NAVIGATIONHIDDEN_UNDEFINED;

    @Override
    int GetModuleId()
    {
        return ModuleCatalog.kModuleTypeIdPhysicalKeyboard;
    }

    //called by keyboard event
    protected boolean OnKeyDown( int keyCode, KeyEvent event )
    {
        boolean bEventHandled = false;

        // Log has an empty body, so these messages are dropped.
        Log( "physical keyboard OnKeyDown: " + keyCode );

        // notify the system that the event was consumed
        if( IsSystemKey( keyCode ) ) {
            // one shot event - so only call on repeat count of 0 so no auto repeat events
            if( 0 == event.getRepeatCount() )
                NativeOnKeyDown( keyCode, event.isAltPressed() );
        }
        else {
            // A held key produces repeat events with counts of 1 and above, and those are not
            // forwarded.
            if( 0 == event.getRepeatCount() )
                NativeOnKeyDown( keyCode, event.isAltPressed() );

            bEventHandled = true;
        }

        return bEventHandled;
    }

    //called by keyboard event
    protected boolean OnKeyUp( int keyCode, KeyEvent event )
    {
        boolean bEventHandled = false;

        Log( "physical keyboard OnKeyUp: " + keyCode );

        // notify the system that the event was consumed
        if( IsSystemKey( keyCode ) ) {
            NativeOnKeyUp( keyCode, event.isAltPressed() );
        }
        else {
            NativeOnKeyUp( keyCode, event.isAltPressed() );

            // getUnicodeChar returns 0 for keys with no character, such as shift or the arrows, so
            // no character event is sent for them.
            int nCharCode = event.getUnicodeChar();
            if( nCharCode != 0 ) {
                NativeOnCharacter( nCharCode );
            }

            bEventHandled = true;
        }

        return bEventHandled;
    }

    protected void onConfigurationChanged( Configuration newConfig )
    {
        if( mPhysicalKeyboardVisibility != newConfig.hardKeyboardHidden ) {
            // A change to UNDEFINED updates the stored value but sends no notification.
            switch( newConfig.hardKeyboardHidden ) {
                case Configuration.HARDKEYBOARDHIDDEN_NO:
                    NativeOnKeyboardVisibilityChanged( true );
                    break;
                case Configuration.HARDKEYBOARDHIDDEN_YES:
                    NativeOnKeyboardVisibilityChanged( false );
                    break;
            }

            mPhysicalKeyboardVisibility = newConfig.hardKeyboardHidden;
        }

        if( mNavigationVisibility != newConfig.navigationHidden ) {
            switch( newConfig.navigationHidden ) {
                case Configuration.NAVIGATIONHIDDEN_NO:
                    NativeOnNavigationVisibilityChanged( true );
                    break;
                case Configuration.NAVIGATIONHIDDEN_YES:
                    NativeOnNavigationVisibilityChanged( false );
                    break;
            }

            mNavigationVisibility = newConfig.navigationHidden;
        }
    }

    /**
     * The body is empty, so Log calls have no effect.
     */
    private static void Log( String message )
    {
    }
}

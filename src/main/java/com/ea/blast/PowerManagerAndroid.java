/*
 * Creates one screen-bright wake lock from the power service at construction, and ApplyKeepAwake
 * acquires or releases it to keep the screen on.
 */
package com.ea.blast;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

// ############################################
// Class PowerManagerAndroid
//
// ############################################
public class PowerManagerAndroid
{
    // ############################################################
    // Members
    private static final String kTag             = "Electronic Arts";
    private PowerManager.WakeLock mWakeLock      = null;

    // ############################################
    // Constructor
    // ############################################
    PowerManagerAndroid()
    {
        PowerManager powerManager = (PowerManager)MainActivity.instance.getSystemService( Context.POWER_SERVICE );
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while the lock is held.
        // kTag serves as the lock's tag.
        mWakeLock = powerManager.newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK, kTag );
    }

    // ############################################
    // ApplyKeepAwake
    // Tells the OS we need the screen to stay on.
    // ############################################
    void ApplyKeepAwake(boolean keepAwake)
    {
        try {
            if (keepAwake) {
                // Wake locks are reference counted by default, so two true calls followed by one
                // false call leave the lock still held.
                mWakeLock.acquire();
            }
            else {
                // Releasing is skipped when the lock is not held, which avoids the exception
                // release throws in that case.
                if (mWakeLock != null && mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
            }
        }
        catch (SecurityException e) {
            // Acquiring without the WAKE_LOCK permission throws SecurityException, which is logged
            // as a warning. Any other exception is ignored.
            Log.w(kTag, "Missing WAKE_LOCK permission.");
        }
        catch (Exception e) {}
    }
}

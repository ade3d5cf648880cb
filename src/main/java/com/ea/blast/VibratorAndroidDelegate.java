package com.ea.blast;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

public class VibratorAndroidDelegate {

	private Vibrator mVibrator;
	
	/**
	 * Vibrate and Cancel both use this service without a null check.
	 */
	VibratorAndroidDelegate() {
		mVibrator = (Vibrator) MainActivity.instance.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	void Vibrate(int milliseconds){
		try{
			// If the vibrate time is greater than 1 second, it is split
			// into a pattern of 1 second pulses with the remainder
			// tacked on at the end. The time is capped at 2000 seconds.
			if(milliseconds > 1000){
				// The cap of 2000000 ms, which is 2000 seconds, keeps the pattern array at no more
				// than 4003 entries.
				if(milliseconds > 2000000) milliseconds = 2000000;
				int sizePattern = (milliseconds/1000) * 2;
				long endOfPattern = milliseconds - ((sizePattern/2) * 1000);
				
				// Example for 2500 ms: sizePattern = 4, endOfPattern = 500, and the array length
				// is 7. The pattern becomes {0,1000,0,1000,0,500,0}, alternating off and on times
				// that add up to 2500.
				long[] pattern = new long[(sizePattern + 1) + 2];
				pattern[0] = 0;
				
				// The last pass of the loop writes the two final slots, which are then overwritten
				// with the remainder pulse and its trailing 0.
				for(int i = 1; i < sizePattern + 2; i+=2){
					pattern[i] = 1000;
					pattern[i+1] = 0;
				}
				pattern[sizePattern+1] = endOfPattern;
				pattern[sizePattern+2] = 0;
				
				// A repeat index of -1 plays the pattern only once.
				mVibrator.vibrate(pattern, -1);
			}else{
				// Values of 1000 ms or less, including zero and negative values, are passed
				// straight through.
				mVibrator.vibrate(milliseconds);				
			}
		}
		catch(SecurityException se){
			Log.w("EAMCore","Missing permission: android.permission.VIBRATE");
		}
		
	}
	
	void Cancel(){
		try{
			mVibrator.cancel();
		}
		catch(SecurityException se){
			Log.w("EAMCore","Missing permission: android.permission.VIBRATE");
		}

	}
	
}

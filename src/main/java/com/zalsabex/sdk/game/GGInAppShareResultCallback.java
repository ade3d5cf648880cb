/*
 * Callback with a single method receiving an integer error code.
 */
package com.zalsabex.sdk.game;

public interface GGInAppShareResultCallback {
	void onResult(int errorCode);
}

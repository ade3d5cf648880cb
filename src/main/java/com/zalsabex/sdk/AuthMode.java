package com.zalsabex.sdk;

/**
 * Chosen per session. AuthClient adds a handler only for LEGACY_ENABLED.
 */
public enum AuthMode {
	/** sign in through the sign-in service's web page */
	LEGACY_ENABLED
}

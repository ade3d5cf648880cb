package com.ea.blast;

// Marker class; modules can check for its existence.
public class LibGnuStlSharedEnabled {
	/**
	 * Always true; the class's presence is what matters.
	 */
	public static final boolean ENABLED = true;
}

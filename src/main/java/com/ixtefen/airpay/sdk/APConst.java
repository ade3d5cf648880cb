/*
 * Holds static SDK settings shared by all callers: a log switch, a release flag, a version
 * whitelist and the environment, which stays TEST until setSandboxMode changes it.
 */
package com.ixtefen.airpay.sdk;

import com.ixtefen.airpay.sdk.common.APCommonConst;

public class APConst {
	/**
	 * Empty, so AirPayBase's whitelist check never accepts an app version below the minimum.
	 */
	public static final int[] AIRPAY_VERSION_WHITELIST = new int[]{};

    public static boolean RELEASE_VERSION = false;

    public static boolean NO_LOG = false;

    public static void setDebugMode(boolean debugMode) {
        NO_LOG = !debugMode;
    }
    
    private static APCommonConst.APEnvironment sandboxMode = APCommonConst.APEnvironment.TEST;
    
    public static APCommonConst.APEnvironment getEnvironment() {
    	return sandboxMode;
    }
    
    public static void setSandboxMode(APCommonConst.APEnvironment mode) {
    	sandboxMode = mode;
	}
}

/*
 * Stand-in for Crashlytics' com.crashlytics.android.ndk.CrashlyticsNdk (the kit reporting native crashes):
 * a kit object handed to Fabric.with; native crashes are not caught here.
 */
package com.crashlytics.android.ndk;

public class CrashlyticsNdk
{
}

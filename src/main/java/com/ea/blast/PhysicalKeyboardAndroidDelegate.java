/*
 * Reads MainActivity's resource Configuration once at construction and reports from it whether the
 * hardware keyboard and navigation are shown.
 */
package com.ea.blast;

import android.content.res.Configuration;

public class PhysicalKeyboardAndroidDelegate
{
    private final Configuration mConfiguration;

    PhysicalKeyboardAndroidDelegate()
    {
        mConfiguration = MainActivity.instance.getResources().getConfiguration();
    }

    boolean IsPhysicalKeyboardVisible()
    {
        // Only NO counts as visible. YES and UNDEFINED both give false.
        return mConfiguration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }

    boolean IsNavigationVisible()
    {
        return mConfiguration.navigationHidden == Configuration.NAVIGATIONHIDDEN_NO;
    }

}

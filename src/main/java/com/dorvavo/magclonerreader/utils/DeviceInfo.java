/*
 * Decides whether the screen is large from the size class in the current configuration.
 */
package com.dorvavo.magclonerreader.utils;

import android.content.Context;
import android.content.res.Configuration;

import javax.inject.Inject;

public class DeviceInfo
{
    private final Context mContext;

    @Inject
    public DeviceInfo(Context context)
    {
        mContext = context;
    }

    /**
     * Large and extra-large screens (tablets) count as large; phones do not.
     */
    public boolean isLargeScreen()
    {
        // The mask drops the other screenLayout bits; the size constants rise with size, so
        // extra-large also passes.
        int size = mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}

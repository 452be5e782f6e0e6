// Stand-in for the analytics service: events go to the log, while the user allows analytics.
package com.dorvavo.magclonerbase.analytics;

import android.util.Log;

import com.dorvavo.magclonerreader.preferences.MCPreferences;

import javax.inject.Inject;

public class AnalyticsSuite
{
    private final MCPreferences mPreferences;

    @Inject
    public AnalyticsSuite(MCPreferences preferences)
    {
        mPreferences = preferences;
    }

    public void logEvent(String event)
    {
        if (mPreferences.getSendAnalytics()) Log.i("AnalyticsSuite", event);
    }
}

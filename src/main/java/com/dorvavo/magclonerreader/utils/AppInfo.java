package com.dorvavo.magclonerreader.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import javax.inject.Inject;

public class AppInfo
{
    @Inject
    public AppInfo()
    {
    }

    public boolean isAmazon()
    {
        // Compared ignoring case, so "amazon" and "AMAZON" both match.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The store page of a package: Amazon's app store on Amazon devices, Google Play elsewhere. A
     * referrer, when given, is passed on to the store.
     */
    public Intent getAppStoreIntent(String packageName, String referrer)
    {
        String url = (isAmazon() ? "amzn://apps/android?p=" : "market://details?id=") + packageName;
        if (referrer != null)
        {
            // Encoded so that characters like & or = stay inside the referrer, e.g. "a&b" is sent
            // as "a%26b".
            url += "&referrer=" + Uri.encode(referrer);
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}

/*
 * Wraps a SharedPreferences store with typed getters and setters for app-wide flags: one-shot
 * screen flags, analytics and developer switches, push registration data, storage location, and
 * timestamps that gate the sign-up and rating prompts. Each setter writes one key with apply(), so
 * later getters see the value at once while the disk write runs in the background. The timed
 * prompts store the millisecond time a "remind me" was pressed and compare it with now minus a
 * seven-day interval. Data freshness is tracked as day numbers from getToday, stored per title or
 * once for all titles, and counts as fresh while the stored day is not before today.
 */
package com.dorvavo.magclonerreader.preferences;

import android.content.SharedPreferences;

import com.dorvavo.magclonerreader.datamodel.Magazine;

import java.sql.Date;
import java.util.Calendar;

public class MCPreferences
{
    /**
     * Shared with subclasses, which add their own keys to the same store, so key names must not
     * collide across the classes.
     */
    protected final SharedPreferences mSharedPreferences;

    static private final String KEY_LAST_UPDATE = "lastupdate_2";
    static private final String KEY_LAST_TITLE_UPDATE = "lasttitlesupdate";
    static private final String KEY_AMAZON_MIGRATION = "amazon_migration";

    static private final String PREFS_SHOW_HIDDEN_ITEMS = "prefsshowhiddenitems";
    static private final String PREFS_SHOW_DEVELOPER_OPTIONS = "prefsshowdeveloperoptions";
    static private final String PREFS_DEVELOPER_MODE = "prefsdevelopermode";
    static private final String PREFS_ANALYTICS = "prefsenableanalytics";
    static private final String PREFS_GCM_APPVERSION = "gcmlastappversion";
    static private final String PREFS_GCM_EXPIRY = "gcmexpiry";
    static private final String PREFS_REGISTRATIONID = "registrationid";
    static private final String PREFS_STORAGE_LOCATION = "prefsstoragelocation";
    static private final String PREFS_RATING_TIMER = "prefsratingtimer";
    static private final String PREFS_SEEN_RATING = "prefsseenrating";
    static private final String PREFS_REMIND_ME_SIGNUP_SCREEN = "prefspressedremindme";
    static private final String PREFS_UPDATE_LATER = "prefspressedupdatelater";
    static private final String PREFS_PM_DISMISSED_SIGN_UP_SCREEN = "pmdismissedsignupscreen";
    static private final String PREFS_HAS_RESTORED = "prefshasrestored2";
    static private final String PREFS_SHOW_PREVIEW_TOOLTIP = "prefsshowtooltippreview";
    static private final String PREFS_SEEN_WELCOME_SCREEN = "prefsseenwelcomescreen";

    /**
     * Seven days in milliseconds: 1000*60*60*24*7 = 604,800,000, which still fits in int
     * arithmetic before it is widened to long.
     */
    static private long REMIND_ME_INTERVAL = 1000 * 60 * 60 * 24 * 7;

    public MCPreferences(SharedPreferences sharedPreferences)
    {
        mSharedPreferences = sharedPreferences;
    }

    public boolean checkSeenPreviewToolTip()
    {
        // Returns the flag as it was before this call and then sets it, so the first call ever
        // returns false and every later call returns true.
        boolean seenToolTip = mSharedPreferences.getBoolean(PREFS_SHOW_PREVIEW_TOOLTIP, false);
        mSharedPreferences.edit().putBoolean(PREFS_SHOW_PREVIEW_TOOLTIP, true).apply();
        return seenToolTip;
    }

    public boolean getHasDismissedSignUpScreen()
    {
        return mSharedPreferences.getBoolean(PREFS_PM_DISMISSED_SIGN_UP_SCREEN, false);
    }

    public boolean getSendAnalytics()
    {
        return mSharedPreferences.getBoolean(PREFS_ANALYTICS, true);
    }

    public int getLastGCMAppVersion()
    {
        // Integer.MIN_VALUE comes back when no version has been stored yet.
        return mSharedPreferences.getInt(PREFS_GCM_APPVERSION, Integer.MIN_VALUE);
    }

    public long getGCMRegistrationExpiry()
    {
        // The int sentinel is widened to long, giving -2,147,483,648 when no expiry has been
        // stored.
        return mSharedPreferences.getLong(PREFS_GCM_EXPIRY, Integer.MIN_VALUE);
    }

    public String getRegistrationId()
    {
        return mSharedPreferences.getString(PREFS_REGISTRATIONID, "");
    }

    public String getStorageLocation(String defaultLocation)
    {
        return mSharedPreferences.getString(PREFS_STORAGE_LOCATION, defaultLocation);
    }

    public boolean getShouldShowSignUpScreen()
    {
        long nextTime = mSharedPreferences.getLong(PREFS_REMIND_ME_SIGNUP_SCREEN, 0);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // True once more than seven days have passed since the stored remind-me time; with nothing
        // stored the default 0 makes it true at once. Example: pressed at 1,000,000,000 ms, the
        // screen shows again only when now exceeds 1,604,800,000.
        return currentTime - REMIND_ME_INTERVAL > nextTime;
    }

    public boolean getShouldShowRatingPopup()
    {
        // Once setDismissedRatingPopup has run, the popup is not offered again, whatever the timer
        // holds.
        if (mSharedPreferences.getBoolean(PREFS_SEEN_RATING, false)) return false;
        long currentUnixTime = Calendar.getInstance().getTimeInMillis();
        // With no timer stored (0), the popup may show at once; "remind me" makes it wait 7 days.
        long waitTimer = mSharedPreferences.getLong(PREFS_RATING_TIMER, 0);
        return currentUnixTime > waitTimer + REMIND_ME_INTERVAL;
    }

    public boolean hasRestoredPurchases()
    {
        return mSharedPreferences.getBoolean(PREFS_HAS_RESTORED, false);
    }

    public boolean isAllTitleDataFresh()
    {
        // Compares whole-day numbers, so data updated at any time today stays fresh until the day
        // changes; the default 0 counts as stale unless getToday itself fell back to 0.
        long lastTitleUpdate = getLastTitleUpdate();
        long today = getToday();
        return lastTitleUpdate >= today;
    }

    public boolean isDeveloperMode()
    {
        return mSharedPreferences.getBoolean(PREFS_DEVELOPER_MODE, false);
    }

    public boolean isTitleDataFresh(Magazine magazine)
    {
        // The key is built as in setLastUpdate, e.g. title 42 reads "lastupdate_242".
        long lastUpdate = getLastUpdate(magazine);
        long today = getToday();
        return lastUpdate >= today;
    }

    public boolean seenAmazonMigration()
    {
        return mSharedPreferences.getBoolean(KEY_AMAZON_MIGRATION, false);
    }

    public void setDismissedRatingPopup()
    {
        mSharedPreferences.edit().putBoolean(PREFS_SEEN_RATING, true).apply();
    }

    public void setGCMRegistrationExpiry(long expiry)
    {
        mSharedPreferences.edit().putLong(PREFS_GCM_EXPIRY, expiry).apply();
    }

    public void setHasDismissedSignUpScreen()
    {
        mSharedPreferences.edit().putBoolean(PREFS_PM_DISMISSED_SIGN_UP_SCREEN, true).apply();
    }

    public void setHasPressedRatingRemindMe()
    {
        // Stores the press time itself; getShouldShowRatingPopup adds the interval when it reads
        // the value.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        mSharedPreferences.edit().putLong(PREFS_RATING_TIMER, currentTime).apply();
    }

    public void setHasPressedSignUpScreenRemindMe()
    {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        mSharedPreferences.edit().putLong(PREFS_REMIND_ME_SIGNUP_SCREEN, currentTime).apply();
    }

    public void setHasRestored(boolean hasRestored)
    {
        mSharedPreferences.edit().putBoolean(PREFS_HAS_RESTORED, hasRestored).apply();
    }

    public void setLastGCMAppVersion(int version)
    {
        mSharedPreferences.edit().putInt(PREFS_GCM_APPVERSION, version).apply();
    }

    public void setLastTitleUpdate()
    {
        // Records a day number, not a millisecond time, so it is only comparable with getToday.
        mSharedPreferences.edit().putLong(KEY_LAST_TITLE_UPDATE, getToday()).apply();
    }

    public void setLastUpdate(int titleId)
    {
        // The key must match getLastUpdate, which appends magazine.getTitleId() to the same
        // prefix.
        mSharedPreferences.edit().putLong(KEY_LAST_UPDATE + titleId, getToday()).apply();
    }

    public void setRegistrationId(String registrationId)
    {
        mSharedPreferences.edit().putString(PREFS_REGISTRATIONID, registrationId).apply();
    }

    public void setSeenAmazonMigration()
    {
        mSharedPreferences.edit().putBoolean(KEY_AMAZON_MIGRATION, true).apply();
    }

    public void setSeenWelcomeTour()
    {
        mSharedPreferences.edit().putBoolean(PREFS_SEEN_WELCOME_SCREEN, true).apply();
    }

    public void setSendAnalytics(boolean sendAnalytics)
    {
        mSharedPreferences.edit().putBoolean(PREFS_ANALYTICS, sendAnalytics).apply();
    }

    public void setShowHiddenItems(boolean showHiddenItems)
    {
        mSharedPreferences.edit().putBoolean(PREFS_SHOW_HIDDEN_ITEMS, showHiddenItems).apply();
    }

    public void setStorageLocation(String location)
    {
        mSharedPreferences.edit().putString(PREFS_STORAGE_LOCATION, location).apply();
    }

    public boolean showHiddenItems()
    {
        return mSharedPreferences.getBoolean(PREFS_SHOW_HIDDEN_ITEMS, false);
    }

    private long getLastTitleUpdate()
    {
        return mSharedPreferences.getLong(KEY_LAST_TITLE_UPDATE, 0);
    }

    private long getLastUpdate(Magazine magazine)
    {
        return mSharedPreferences.getLong(KEY_LAST_UPDATE + magazine.getTitleId(), 0);
    }

    // Current date expressed as a number of whole days
    private long getToday()
    {
        try
        {
            Calendar c = Calendar.getInstance();
            // Builds a java.sql.Date from the calendar's year, month and day fields, dropping the
            // time of day, then turns its milliseconds into days by integer division by
            // 86,400,000.
            return new Date(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE)).getTime() / (1000 * 60 * 60 * 24);
        } catch (Exception e)
        {
            e.printStackTrace();
            // On any exception the day number falls back to 0.
            return 0;
        }
    }

    public boolean seenWelcomeTour()
    {
        return mSharedPreferences.getBoolean(PREFS_SEEN_WELCOME_SCREEN, false);
    }
}

/*
 * Extends the shared preference wrapper with reader settings kept in the same store: page layout,
 * zoom, video download, tutorial flags and the last page read per issue. Tutorial and last-page
 * values use two separate keys chosen by fromPurchases, so each reading source keeps its own
 * state.
 */
package com.dorvavo.magclonerreader.preferences;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.dorvavo.magclonerreader.datamodel.Issue;

public class ReaderPreferences extends MCPreferences
{
    static private final String PREFS_DOWNLOAD_VIDEOS = "downloadvideos";
    static private final String PREFS_SEEN_HOW_TO_READ = "seenhowtoread";
    static private final String PREFS_SEEN_HOW_TO_READ_CUSTOM = "seenhowtoreadcustom";
    static private final String PREFS_LAST_PAGE_READ = "lastpageread_";
    static private final String PREFS_LAST_PAGE_READ_CUSTOM = "lastpagereadcustom_";
    static private final String PREFS_DOUBLEPAGE_MODE = "doublepageland";
    static private final String MAX_ZOOM = "maxzoom";
    static private final String RETURN_LAST_PAGE = "returnlast";
    static private final String SHOW_ARTICLE_BUTTON = "showarticleviewpopup";

    public ReaderPreferences(SharedPreferences sharedPreferences)
    {
        super(sharedPreferences);
    }

    public boolean getDoublePageMode()
    {
        return mSharedPreferences.getBoolean(PREFS_DOUBLEPAGE_MODE, true);
    }

    public boolean getDownloadVideos()
    {
        return mSharedPreferences.getBoolean(PREFS_DOWNLOAD_VIDEOS, false);
    }

    public boolean getHasSeenHowToRead(boolean fromPurchases)
    {
        return mSharedPreferences.getBoolean(fromPurchases ? PREFS_SEEN_HOW_TO_READ_CUSTOM : PREFS_SEEN_HOW_TO_READ, false);
    }

    public int getLastPageRead(@Nullable Issue issue, boolean fromPurchases)
    {
        if (issue == null) return 0;
        // The key is the prefix plus the issue GUID; when nothing is stored the result is
        // issue.getPageNumber(0), and a null issue gives 0 without reading the store.
        return mSharedPreferences.getInt((fromPurchases ? PREFS_LAST_PAGE_READ_CUSTOM : PREFS_LAST_PAGE_READ) + issue.getGuid(), issue.getPageNumber(0));
    }

    public Float getMaxZoom()
    {
        // Stored as a string and parsed on each call; the default "3" yields 3.0, and a stored
        // value that is not a number makes Float.valueOf throw NumberFormatException.
        return Float.valueOf(mSharedPreferences.getString(MAX_ZOOM, "3"));
    }

    public boolean getReturnToLastPage()
    {
        return mSharedPreferences.getBoolean(RETURN_LAST_PAGE, true);
    }

    public boolean getShowArticleButton()
    {
        return mSharedPreferences.getBoolean(SHOW_ARTICLE_BUTTON, true);
    }

    public void setDoublePageMode(boolean doublePageMode)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFS_DOUBLEPAGE_MODE, doublePageMode);
        editor.apply();
    }

    public void setHasSeenHowToRead(boolean hasSeenHowToRead, boolean fromPurchases)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(fromPurchases ? PREFS_SEEN_HOW_TO_READ_CUSTOM : PREFS_SEEN_HOW_TO_READ, hasSeenHowToRead);
        editor.apply();
    }

    public void setLastReadPage(@Nullable Issue issue, int pageNumber, boolean fromPurchases)
    {
        // A null issue writes nothing, matching getLastPageRead returning 0 for it.
        if (issue == null) return;

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Must build the key exactly as getLastPageRead does, or the saved page will not be found.
        editor.putInt((fromPurchases ? PREFS_LAST_PAGE_READ_CUSTOM : PREFS_LAST_PAGE_READ) + issue.getGuid(), pageNumber);
        editor.apply();
    }

    public void setShowArticleButton(boolean hasSeenPopup)
    {
        // The argument is stored as the flag that getShowArticleButton returns, which defaults to
        // true.
        mSharedPreferences.edit().putBoolean(SHOW_ARTICLE_BUTTON, hasSeenPopup).apply();
    }
}

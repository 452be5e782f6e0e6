/*
 * Tells whether an issue is hidden by looking up its id, as a string, in a string set stored under
 * one preferences key.
 */
package com.dorvavo.magclonerbase.databases;

import android.content.SharedPreferences;

import com.dorvavo.magclonerreader.datamodel.Issue;

import java.util.Collections;

import javax.inject.Inject;

/**
 * The issues the user has hidden, kept by id in the app's preferences.
 */
public class HiddenItems
{
    private static final String KEY_HIDDEN_ISSUES = "hiddenissues";

    private final SharedPreferences mSharedPreferences;

    @Inject
    public HiddenItems(SharedPreferences sharedPreferences)
    {
        mSharedPreferences = sharedPreferences;
    }

    public boolean isIssueHidden(Issue issue)
    {
        // A missing set counts as empty, so nothing is hidden until the set is written.
        return mSharedPreferences.getStringSet(KEY_HIDDEN_ISSUES, Collections.<String>emptySet())
                .contains(String.valueOf(issue.getId()));
    }
}

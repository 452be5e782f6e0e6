package com.dorvavo.magclonerbase.pm.utils;

import com.dorvavo.magclonerbase.account.AccountData;
import com.dorvavo.magclonerreader.preferences.MCPreferences;

import javax.inject.Inject;

/**
 * Decides which cards the home page offers the user.
 */
public class HomepageTargeting
{
    private final AccountData mAccountData;
    private final MCPreferences mPreferences;

    @Inject
    public HomepageTargeting(AccountData accountData, MCPreferences preferences)
    {
        mAccountData = accountData;
        mPreferences = preferences;
    }

    /**
     * Only users who own issues are asked for a rating, when the rating reminder is due.
     */
    public boolean showRatingCard(int latestIssueCount)
    {
        // With no latest issues the card never shows, and the preference is not read.
        return latestIssueCount > 0 && mPreferences.getShouldShowRatingPopup();
    }

    /**
     * Logged-out users are asked to register when the reminder is due and they have not
     * dismissed it.
     */
    public boolean showRegisterCard()
    {
        // All three conditions must hold; any stored account hides the card.
        return mAccountData.shouldShowLoginOption()
                && mPreferences.getShouldShowSignUpScreen()
                && !mPreferences.getHasDismissedSignUpScreen();
    }
}

package com.dorvavo.magclonerbase.account;

import android.content.SharedPreferences;

import javax.inject.Inject;

/**
 * The account the user signed in with, kept in the app's preferences by the sign-in screen.
 */
public class AccountData
{
    /**
     * The sign-in screen has to write under this same key for the account to be seen.
     */
    private static final String KEY_ACCOUNT = "account";

    private final SharedPreferences mSharedPreferences;

    @Inject
    public AccountData(SharedPreferences sharedPreferences)
    {
        mSharedPreferences = sharedPreferences;
    }

    /**
     * @return The stored account, or null while the user is logged out.
     */
    public String getAccount()
    {
        return mSharedPreferences.getString(KEY_ACCOUNT, null);
    }

    public boolean shouldShowLoginOption()
    {
        // The login option shows exactly when no account is stored.
        return getAccount() == null;
    }
}

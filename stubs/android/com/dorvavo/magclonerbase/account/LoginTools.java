// Stand-in for the sign-in service's entry point: it opens the stand-in login screen.
package com.dorvavo.magclonerbase.account;

import android.app.Activity;
import android.content.Intent;

public class LoginTools
{
    public static void showLoginPm(Activity activity)
    {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}

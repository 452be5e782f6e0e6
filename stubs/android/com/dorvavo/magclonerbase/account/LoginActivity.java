// Stand-in for the sign-in service's login screen: it only says where the sign-in would be.
package com.dorvavo.magclonerbase.account;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LoginActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Sign-in service stand-in: signing in is not part of this build.");
        setContentView(text);
    }
}

/*
 * The launcher home screen: on first creation it adds the Pocketmags home fragment to its
 * container, and when called through PmPlusCallback it starts PlusActivity.
 */
package com.dorvavo.magclonerbase.ui.activities.home.pocketmags;

import android.content.Intent;
import android.os.Bundle;

import com.dorvavo.base.ui.BaseActivity;
import com.dorvavo.magclonerbase.R;
import com.dorvavo.magclonerbase.pm.ui.fragments.FragmentPmHome;
import com.dorvavo.pocketmagsplus.main.PlusActivity;
import com.dorvavo.pocketmagsplus.main.PmPlusCallback;

/**
 * The launcher: the home page, from which Plus can be opened.
 */
public class HomePmBaseActivity extends BaseActivity implements PmPlusCallback
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_pm);
        // Only on first creation; after a recreation the fragment manager restores the fragment it
        // already holds, and adding again would stack a second home page.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_container, FragmentPmHome.newInstance(false))
                    .commit();
        }
    }

    @Override
    public void loadPmPlus()
    {
        startActivity(new Intent(this, PlusActivity.class));
    }
}

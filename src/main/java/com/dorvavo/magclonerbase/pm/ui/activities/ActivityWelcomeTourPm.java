package com.dorvavo.magclonerbase.pm.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dorvavo.magclonerbase.R;

/**
 * The welcome tour. Its log-in button answers RESULT_LOGIN, so the page that showed it can open
 * the login screen; skipping just closes it.
 */
public class ActivityWelcomeTourPm extends AppCompatActivity
{
    /**
     * The request code that identifies the tour's answer in onActivityResult.
     */
    public static final int REQUEST_WELCOME_TOUR = 6001;
    /**
     * Differs from RESULT_OK (-1) and RESULT_CANCELED (0), so callers can tell a log-in request
     * from a skip.
     */
    public static final int RESULT_LOGIN = 6004;

    public static void show(Fragment fragment)
    {
        // Started from the fragment, so the answer reaches that fragment's onActivityResult.
        fragment.startActivityForResult(new Intent(fragment.getContext(), ActivityWelcomeTourPm.class), REQUEST_WELCOME_TOUR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_tour_pm);
        findViewById(R.id.welcome_tour_login).setOnClickListener(v -> {
            setResult(RESULT_LOGIN);
            finish();
        });
        // Skipping sets no result, so the caller receives RESULT_CANCELED.
        findViewById(R.id.welcome_tour_skip).setOnClickListener(v -> finish());
    }
}

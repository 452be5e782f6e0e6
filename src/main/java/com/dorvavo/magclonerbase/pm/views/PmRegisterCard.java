/*
 * Builds the register card in code: it injects its preferences through a new view subcomponent,
 * inflates its layout and wires its two buttons. The positive button reports to the listener; the
 * negative one stores the remind-me choice, then hides the card.
 */
package com.dorvavo.magclonerbase.pm.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.dorvavo.base.application.BaseApplication;
import com.dorvavo.base.di.modules.ViewModule;
import com.dorvavo.magclonerbase.R;
import com.dorvavo.magclonerreader.preferences.MCPreferences;

import javax.inject.Inject;

/**
 * Home page card asking a logged-out user to register. "Not now" puts the card off until the
 * sign-up reminder is due again.
 */
public class PmRegisterCard extends PmHomepageCardBase
{
    @Inject
    MCPreferences mPreferences;

    public PmRegisterCard(Context context)
    {
        // The application context must be a BaseApplication, or the cast below throws.
        super(context);
        ((BaseApplication) context.getApplicationContext()).getAppComponent()
                .plusViewComponent(new ViewModule(context))
                .inject(this);
        LayoutInflater.from(context).inflate(R.layout.pm_card_register, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        findViewById(R.id.pm_card_register_btn_positive).setOnClickListener(v -> {
            // With no listener set, the button does nothing.
            if (getListener() != null) getListener().onPositive();
        });
        findViewById(R.id.pm_card_register_btn_negative).setOnClickListener(v -> {
            mPreferences.setHasPressedSignUpScreenRemindMe();
            hide();
        });
    }
}

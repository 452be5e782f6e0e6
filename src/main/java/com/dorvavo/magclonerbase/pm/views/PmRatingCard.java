/*
 * A star-rating card for the homepage that walks the user through up to two stages. A rating of at
 * least four stars switches the card to a prompt to rate the app in the store. A lower rating
 * switches it to a prompt to send feedback by email. mCurrentView records the stage, and onClick
 * reads it to choose what the positive button does. Every click saves a preference and hides the
 * card. init injects dependencies, then inflates the layout, then binds the views, and the
 * listeners need all three steps done.
 */
package com.dorvavo.magclonerbase.pm.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvavo.base.application.BaseApplication;
import com.dorvavo.base.di.modules.ViewModule;
import com.dorvavo.magclonerbase.R;
import com.dorvavo.magclonerbase.mcutils.MCHelp;
import com.dorvavo.magclonerreader.preferences.MCPreferences;
import com.dorvavo.magclonerreader.utils.AppInfo;

import javax.inject.Inject;

    public class PmRatingCard extends PmHomepageCardBase implements View.OnClickListener {

        /**
         * The card's stages. The rating listener only ever moves mCurrentView from START_VIEW to
         * one of the other two.
         */
        private static final int START_VIEW = 0;
        private static final int RATING_VIEW = 1;
        private static final int FEEDBACK_VIEW = 2;

        /**
         * Minimum stars required to ask the user for a rating, as opposed to gathering feedback.
         */
        private static final int MIN_STARS_FOR_RATING = 4;


        /**
         * Injected in init through the view component. It stays null in the layout editor, where
         * injection is skipped.
         */
        @Inject
        MCHelp mHelp;

        @Inject
        AppInfo mAppInfo;

        @Inject MCPreferences mPreferences;


        /**
         * Set by ButterKnife.bind in init, so it is usable only after the layout has been inflated
         * into this card.
         */
        @BindView(R.id.pm_card_rating_title) TextView mTextViewTitle;

        @BindView(R.id.pm_card_rating_subtitle) TextView mTextViewSubTitle;

        @BindView(R.id.pm_card_rating_rating_bar) RatingBar mRatingBar;

        @BindView(R.id.pm_card_rating_btn_negative) Button mButtonNegative;

        @BindView(R.id.pm_card_rating_btn_positive) Button mButtonPositive;

        LayoutInflater mLayoutInflater;


        private int mCurrentView = START_VIEW;


        public PmRatingCard(Context context) {
            super(context);
            init(context);
        }

        /**
         * Goes all the way up the hierarchy until it finds an activity. If you are using a {@code ContextThemeWrapper}
         * then this should save you.
         * @return The activity, or null if it is not found.
         */
        @Nullable
        private Activity getActivity() {
            Context context = getContext();
            // Unwraps each ContextWrapper through getBaseContext until an Activity appears. For
            // example, a ContextThemeWrapper around an Activity is not itself an Activity, so the
            // loop unwraps it once and returns the Activity. A context that is not a
            // ContextWrapper ends the loop with null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        private void init(Context context) {
            if (isInEditMode())
                // Nothing to inject or inflate in the layout editor, whose application is not the
                // app's.
                return;

            // The cast throws ClassCastException unless the application context is a
            // BaseApplication.
            BaseApplication application = (BaseApplication) context.getApplicationContext();
            application.getAppComponent()
                    .plusViewComponent(new ViewModule(context))
                    .inject(this);



            mLayoutInflater = LayoutInflater.from(context);
            // attachToRoot is true, so the layout's views become children of this card, where
            // ButterKnife.bind(this) looks them up.
            mLayoutInflater.inflate(R.layout.pm_card_rating, this, true);

            ButterKnife.bind(this);

            mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // Traced cases: 4 or 5 stars go to the store-rating stage. Exactly 3 goes to
                    // the feedback stage with the "improve" texts. 1 or 2, or a half-step such as
                    // 3.5 if the bar allows it, goes to the feedback stage with the "sorry" texts.
                    if( rating >= MIN_STARS_FOR_RATING ) {
                            showContinueToRating();
                    } else {
                        showFeedback(rating);
                    }
                    // Disabling the bar stops the user from rating again, so the stage chosen here
                    // is the one that onClick acts on.
                    ratingBar.setEnabled(false);
                }
            });

            mButtonNegative.setOnClickListener(this);
            mButtonPositive.setOnClickListener(this);

            // set layout_params
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            setLayoutParams(layoutParams);
        }

        private void rateApp() {
            // Builds the store intent from this app's own package name, with null passed as the
            // second argument.
            Intent rateAppIntent = mAppInfo.getAppStoreIntent(getContext().getPackageName(),null);
            // With no Activity in the context chain nothing is started. onClick still marks the
            // popup dismissed and hides the card.
            if(getActivity()!=null)
            getActivity().startActivity(rateAppIntent);

        }

        private void sendFeedback() {
            // Same rule as rateApp: no Activity means no email, but the card is still dismissed.
            if(getActivity()!=null)
                mHelp.sendFeedbackEmail(getActivity(), "Android App Feedback");
        }

        /**
         * Only the title, subtitle and positive label change. The negative button keeps its text
         * from the layout.
         */
        private void showContinueToRating() {
            mCurrentView = RATING_VIEW;

            mTextViewTitle.setText(R.string.rating_happy_title);
            mTextViewSubTitle.setText(R.string.rating_happy_subtitle);

            mButtonPositive.setText(R.string.rating_continue);
        }

        private void showFeedback(float rating) {
            mCurrentView = FEEDBACK_VIEW;

            // This is an exact float comparison, so only a rating of exactly 3 selects the
            // improvement texts.
            if(rating == 3) {
                mTextViewTitle.setText(R.string.rating_can_we_improve);
                mTextViewSubTitle.setText(R.string.rating_send_improvements_subtitle);

            } else {
                mTextViewTitle.setText(R.string.rating_sorry_to_hear);
                mTextViewSubTitle.setText(R.string.rating_feeback_subtitle);
            }


            mButtonPositive.setText(R.string.rating_continue);
        }

        @Override
        public void onClick(View v) {
            // In START_VIEW, the positive button saves remind-me and any other view saves
            // dismissed. In the two later stages, the positive button first starts the rating or
            // the feedback, then both buttons save dismissed. Every stage ends with hide().
            switch (mCurrentView) {
                case START_VIEW:
                    if(v==mButtonPositive)
                        mPreferences.setHasPressedRatingRemindMe();
                    else// Dismiss
                        mPreferences.setDismissedRatingPopup();
                    hide();
                    break;
                case RATING_VIEW:
                    if(v==mButtonPositive)
                        rateApp();
                    mPreferences.setDismissedRatingPopup();
                    hide();
                    break;
                case FEEDBACK_VIEW:
                    if(v==mButtonPositive)
                        sendFeedback();
                    mPreferences.setDismissedRatingPopup();
                    hide();
                    break;
            }
        }
}

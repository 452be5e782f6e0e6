/*
 * Looks up the five views of a PmRatingCard by id under a source view and stores them in the
 * card's fields. The one-argument constructor uses the card itself as the source. Each lookup
 * throws if its id is missing or the view has the wrong type. unbind nulls every field and the
 * stored target.
 */
package com.dorvavo.magclonerbase.pm.views;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvavo.magclonerbase.R;

public class PmRatingCard_ViewBinding implements Unbinder {
  private PmRatingCard target;

  @UiThread
  public PmRatingCard_ViewBinding(PmRatingCard target) {
    this(target, target);
  }

  @UiThread
  public PmRatingCard_ViewBinding(PmRatingCard target, View source) {
    this.target = target;

    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.pm_card_rating_title, "field 'mTextViewTitle'", TextView.class);
    target.mTextViewSubTitle = Utils.findRequiredViewAsType(source, R.id.pm_card_rating_subtitle, "field 'mTextViewSubTitle'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.pm_card_rating_rating_bar, "field 'mRatingBar'", RatingBar.class);
    target.mButtonNegative = Utils.findRequiredViewAsType(source, R.id.pm_card_rating_btn_negative, "field 'mButtonNegative'", Button.class);
    target.mButtonPositive = Utils.findRequiredViewAsType(source, R.id.pm_card_rating_btn_positive, "field 'mButtonPositive'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PmRatingCard target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewTitle = null;
    target.mTextViewSubTitle = null;
    target.mRatingBar = null;
    target.mButtonNegative = null;
    target.mButtonPositive = null;
  }
}

/*
 * Robolectric tests of the home page cards, the Plus advert and the welcome tour buttons. Each
 * card is built directly on a welcome-tour activity with this test class as its listener, which
 * counts positive and hide callbacks. The tests read what the rating card stored in the default
 * preferences through recorded(), which then wipes the preferences. The advert tests feed a fixed
 * package parsed with Gson and check its wording against the app's strings, including the
 * expired-subscription case.
 */
package com.dorvavo.automotoit;

import static com.dorvavo.pocketmagsplus.extensions.ExtensionsKt.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityWelcomeTourPm;
import com.dorvavo.magclonerbase.pm.views.*;
import com.dorvavo.magclonerreader.preferences.MCPreferences;
import com.dorvavo.pocketmagsplus.views.PlusHomepageAdvert;
import com.google.gson.Gson;
import io.swagger.client.models.PackageAppData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest implements PmHomepageCardBase.CardListener {
  /**
   * Button ids of the rating card, used for every star count.
   */
  private static final int POS = R.id.pm_card_rating_btn_positive, NEG = R.id.pm_card_rating_btn_negative;
  /**
   * JUnit makes a new test instance per test method, so each test gets a fresh activity and
   * counters that start at zero.
   */
  private final Activity activity = Robolectric.buildActivity(ActivityWelcomeTourPm.class).setup().get();
  /**
   * The app's default preferences file, packageName plus "_preferences", opened with mode 0, which
   * is MODE_PRIVATE.
   */
  private final SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0);
  private int positives, hides;

  @Override public void onPositive() { positives++; }
  @Override public void onHide() { hides++; }

  private PmRatingCard ratingCard(float stars) {
    PmRatingCard card = new PmRatingCard(activity);
    card.setListener(this);
    RatingBar bar = card.findViewById(R.id.pm_card_rating_rating_bar);
    // Zero stars leaves the bar unrated, the case where the positive button means "remind me".
    if (stars > 0) bar.setRating(stars);
    return card;
  }

  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  private String title(float stars) {
    return text(ratingCard(stars), R.id.pm_card_rating_title);
  }

  /** What presses stored, then cleared: "none", "remind" (due after a week) or "dismissed". */
  private String recorded() {
    MCPreferences p = new MCPreferences(prefs);
    // If the popup is still due right away, the press stored nothing.
    if (p.getShouldShowRatingPopup()) return "none";
    // Moves the rating timer back eight days (8 × 86,400,000 ms), past the one-week wait. A
    // remind-me press now makes the popup due again, while a dismissal keeps it off.
    prefs.edit().putLong("prefsratingtimer", System.currentTimeMillis() - 8 * 86_400_000L).commit();
    String r = p.getShouldShowRatingPopup() ? "remind" : "dismissed";
    // Wipes every preference so the next press in the same test starts from nothing.
    prefs.edit().clear().commit();
    return r;
  }

  /** H9: happy raters go to the store, others to a feedback email; the popup is then done. */
  @Test
  public void ratingCardSendsToStoreOrFeedback() {
    ratingCard(5).findViewById(POS).performClick();
    // Five stars sends the user to the store page for this package.
    assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    assertEquals("dismissed", recorded());
    // Two stars with the same positive button opens an empty mailto instead.
    ratingCard(2).findViewById(POS).performClick();
    Intent mail = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto:", mail.getDataString());
    assertEquals("dismissed", recorded());
    // Each of the two presses hid the card.
    assertEquals(2, hides);
  }

  /** 4 stars are happy, exactly 3 asks for improvements, 3.5 and under 3 are sorry. */
  @Test
  public void ratingThresholds() {
    assertEquals(activity.getString(R.string.rating_happy_title), title(4));
    assertEquals(activity.getString(R.string.rating_can_we_improve), title(3));
    // Half a star above 3 is treated as sorry, so only exactly 3 gets the improvement wording.
    assertEquals(activity.getString(R.string.rating_sorry_to_hear), title(3.5f));
    assertEquals(activity.getString(R.string.rating_sorry_to_hear), title(2));
  }

  /** Unrated, "remind me" waits a week; any other press dismisses; "no thanks" opens nothing. */
  @Test
  public void ratingPressesRecordRemindMeOrDismissal() {
    // Unrated, the positive button is the "remind me" choice.
    ratingCard(0).findViewById(POS).performClick();
    assertEquals("remind", recorded());
    ratingCard(0).findViewById(NEG).performClick();
    assertEquals("dismissed", recorded());
    ratingCard(5).findViewById(NEG).performClick();
    ratingCard(2).findViewById(NEG).performClick();
    assertEquals("dismissed", recorded());
    // None of the four presses started an activity.
    assertNull(shadowOf(activity).getNextStartedActivity());
    // Every press hid its card, four presses in all.
    assertEquals(4, hides);
  }

  private PlusHomepageAdvert advert() {
    PlusHomepageAdvert advert = new PlusHomepageAdvert(activity);
    advert.setListener(this);
    // Gson's lenient parsing accepts the unquoted names. The package has 12,345 issues, 537 titles
    // and three titles named A, B and C.
    advert.setPackage(new Gson().fromJson("{numIssues:12345,numTitles:537,titles:[{name:A},{name:B},{name:C}]}", PackageAppData.class));
    return advert;
  }

  /** H10: the advert shows the covers and rounded counts; button and cover open Plus. */
  @Test
  @Config(qualifiers = "w400dp-h2000dp")
  public void advertShowsPackage() {
    PlusHomepageAdvert advert = advert();
    activity.setContentView(advert);
    // Running the main looper lets the advert's list lay out its cover cells.
    shadowOf(Looper.getMainLooper()).idle();
    // The third cover belongs to title C.
    View cover = ((ViewGroup) advert.findViewById(R.id.plusHomepageAdvertRecyclerView)).getChildAt(2);
    assertEquals("C", text(cover, R.id.cover_text_name));
    // 12,345 issues round to two significant digits, giving 12000, and 537 titles round down to
    // fifties, giving 500.
    assertEquals(activity.getString(R.string.homepage_advert, 12000, 500), text(advert, R.id.plusHomepageAdvertText));
    advert.findViewById(R.id.plusHomepageAdvertButton).performClick();
    cover.performClick();
    // Both the button and the cover reported a positive action.
    assertEquals(2, positives);
  }

  /** Only an expired subscription gets the resubscribe wording. */
  @Test
  public void advertAsksExpiredUsersBack() {
    // Package id 1 with an expiry of 1 ms after the epoch is in the past, so PlusUser counts it as
    // expired, not active.
    prefs.edit().putInt("plus_package_id", 1).putLong("plus_expiry", 1).commit();
    assertEquals(activity.getString(R.string.homepage_advert_resubscribe, 12000, 500), text(advert(), R.id.plusHomepageAdvertText));
    // An expiry of Long.MAX_VALUE is always in the future, so the subscription is active and the
    // ordinary wording returns.
    prefs.edit().putLong("plus_expiry", Long.MAX_VALUE).commit();
    assertEquals(activity.getString(R.string.homepage_advert, 12000, 500), text(advert(), R.id.plusHomepageAdvertText));
  }

  /** Issue counts round to two significant digits, title counts down to fifties. */
  @Test
  public void advertRounding() {
    // 678 to two significant digits is 680, and 99 already has two, so it stays.
    assertEquals(680, numberRounded(678, 2));
    assertEquals(99, numberRounded(99, 2));
    // 49 rounds down to the nearest multiple of 50, which is 0.
    assertEquals(0, numberRoundedDownTo(49, 50));
  }

  /** H8: "register" is the positive action; "not now" hides and postpones the card. */
  @Test
  public void registerCard() {
    PmRegisterCard card = new PmRegisterCard(activity);
    card.setListener(this);
    card.findViewById(R.id.pm_card_register_btn_positive).performClick();
    assertEquals(1, positives);
    card.findViewById(R.id.pm_card_register_btn_negative).performClick();
    // "Not now" also stops the sign-up screen from being due.
    assertFalse(new MCPreferences(prefs).getShouldShowSignUpScreen());
    assertEquals(1, hides);
  }

  /** H12: log-in closes the tour answering RESULT_LOGIN; skip closes it cancelled. */
  @Test
  public void welcomeTourButtons() {
    activity.findViewById(R.id.welcome_tour_login).performClick();
    assertTrue(activity.isFinishing());
    assertEquals(ActivityWelcomeTourPm.RESULT_LOGIN, shadowOf(activity).getResultCode());
    // The first activity is already finishing, so skip is tested on a new one.
    Activity skip = Robolectric.buildActivity(ActivityWelcomeTourPm.class).setup().get();
    skip.findViewById(R.id.welcome_tour_skip).performClick();
    assertTrue(skip.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(skip).getResultCode());
  }
}

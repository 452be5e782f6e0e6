/*
 * Tests the two preference classes over the app's default preferences file. Robolectric gives each
 * test a fresh application, so each test starts on an empty store. Each test builds an
 * MCPreferences or ReaderPreferences over one SharedPreferences, checks the empty-store defaults,
 * then writes through setters or straight into keys. Values are often read back through a second
 * instance on the same store, which shows they live in the file and not in the object. Timed
 * reminders are tested by backdating their stored timestamp instead of waiting.
 */
package com.dorvavo.automotoit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.preferences.MCPreferences;
import com.dorvavo.magclonerreader.preferences.ReaderPreferences;
import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
  /**
   * Milliseconds in a day, 86,400,000; the L on the last factor makes the product a long.
   */
  private static final long DAY = 24 * 60 * 60 * 1000L;
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The package name plus "_preferences" is the file name Android's default shared preferences
   * use, so the app and the test share one store.
   */
  private final SharedPreferences shared =
      app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);

  /** S1: the app's settings keep what is set, for the next MCPreferences on the same store. */
  @Test
  public void appPreferencesKeepTheirValues() {
    MCPreferences prefs = new MCPreferences(shared);
    assertTrue(prefs.getSendAnalytics());
    assertEquals("internal", prefs.getStorageLocation("internal"));
    // Only this check touches the tooltip before the second instance reports it seen.
    assertFalse(prefs.checkSeenPreviewToolTip());
    prefs.setSeenWelcomeTour();
    prefs.setSendAnalytics(false);
    prefs.setStorageLocation("sdcard");
    prefs.setShowHiddenItems(true);
    prefs.setRegistrationId("id-1");
    prefs.setLastGCMAppVersion(7);
    prefs.setGCMRegistrationExpiry(1234L);

    // A new instance on the same store, so each read below comes from the file, not from fields of
    // the first instance.
    MCPreferences again = new MCPreferences(shared);
    assertTrue(again.seenWelcomeTour());
    assertFalse(again.getSendAnalytics());
    assertEquals("sdcard", again.getStorageLocation("internal"));
    assertTrue(again.showHiddenItems());
    assertTrue(again.checkSeenPreviewToolTip());
    assertEquals("id-1", again.getRegistrationId());
    assertEquals(7, again.getLastGCMAppVersion());
    assertEquals(1234L, again.getGCMRegistrationExpiry());
    assertFalse(again.isDeveloperMode());
  }

  /** The rating popup is due at first, waits 7 days after "remind me", never shows once dismissed. */
  @Test
  public void ratingPopupReminder() {
    MCPreferences prefs = new MCPreferences(shared);
    assertTrue(prefs.getShouldShowRatingPopup());
    prefs.setHasPressedRatingRemindMe();
    assertFalse(prefs.getShouldShowRatingPopup());
    // Backdating the timer by 8 days moves it past the wait without sleeping; apply updates the
    // in-memory store at once, so the next read already sees it.
    shared.edit().putLong("prefsratingtimer", System.currentTimeMillis() - 8 * DAY).apply();
    assertTrue(prefs.getShouldShowRatingPopup());
    // Dismissing wins even though the timer has already run out.
    prefs.setDismissedRatingPopup();
    assertFalse(prefs.getShouldShowRatingPopup());
  }

  /** The sign-up screen is due at first and again 7 days after "remind me". */
  @Test
  public void signUpReminder() {
    MCPreferences prefs = new MCPreferences(shared);
    assertTrue(prefs.getShouldShowSignUpScreen());
    prefs.setHasPressedSignUpScreenRemindMe();
    assertFalse(prefs.getShouldShowSignUpScreen());
    shared.edit().putLong("prefspressedremindme", System.currentTimeMillis() - 8 * DAY).apply();
    assertTrue(prefs.getShouldShowSignUpScreen());
  }

  /** Title data is fresh for the day it was updated, per title and for all titles. */
  @Test
  public void titleDataFreshness() {
    MCPreferences prefs = new MCPreferences(shared);
    Gson gson = new Gson();
    // Only TitleId is given: 42 matches the id passed to setLastUpdate below and 43 does not.
    Magazine updated = gson.fromJson("{\"TitleId\":42}", Magazine.class);
    Magazine other = gson.fromJson("{\"TitleId\":43}", Magazine.class);
    assertFalse(prefs.isAllTitleDataFresh());
    prefs.setLastUpdate(42);
    assertTrue(prefs.isTitleDataFresh(updated));
    assertFalse(prefs.isTitleDataFresh(other));
    prefs.setLastTitleUpdate();
    assertTrue(prefs.isAllTitleDataFresh());
  }

  /** S2: reader settings, with the last page read kept apart for purchased copies. */
  @Test
  public void readerPreferences() {
    ReaderPreferences prefs = new ReaderPreferences(shared);
    Issue issue = new Gson().fromJson("{\"Id\":1,\"Guid\":\"g-1\"}", Issue.class);
    assertTrue(prefs.getDoublePageMode());
    assertFalse(prefs.getDownloadVideos());
    assertTrue(prefs.getReturnToLastPage());
    assertEquals(3f, prefs.getMaxZoom(), 0f);
    // Nothing is saved for this issue yet, so the page read is 0.
    assertEquals(0, prefs.getLastPageRead(issue, false));

    prefs.setDoublePageMode(false);
    prefs.setShowArticleButton(false);
    // The first argument picks one of two separate flags; the other stays unset, as the checks
    // below show.
    prefs.setHasSeenHowToRead(true, true);
    prefs.setLastReadPage(issue, 12, false);
    // Same issue, other flag: 12 and 30 are kept side by side, and neither overwrites the other.
    prefs.setLastReadPage(issue, 30, true);
    // Max zoom is stored as a string and read back as a float, here 2.5 in place of the default 3.
    shared.edit().putString("maxzoom", "2.5").apply();

    ReaderPreferences again = new ReaderPreferences(shared);
    assertFalse(again.getDoublePageMode());
    assertFalse(again.getShowArticleButton());
    assertTrue(again.getHasSeenHowToRead(true));
    assertFalse(again.getHasSeenHowToRead(false));
    assertEquals(12, again.getLastPageRead(issue, false));
    assertEquals(30, again.getLastPageRead(issue, true));
    // A null issue reads as 0 rather than failing.
    assertEquals(0, again.getLastPageRead(null, false));
    assertEquals(2.5f, again.getMaxZoom(), 0f);
  }
}

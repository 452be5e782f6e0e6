/*
 * Robolectric tests of the home page activity against the stub API server run by the TestServer
 * rule. start(rows) marks the welcome tour seen unless a test set that flag. It then builds the
 * activity and waits until the adapter and the laid-out children both number rows. The other
 * helpers read each row as its heading or its card class, and count or name the covers in a row's
 * inner list. The default locale and the welcome-screen debug switch are restored after each test,
 * since some tests change them.
 */
package com.dorvavo.automotoit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.dorvavo.magclonerbase.account.LoginActivity;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityWelcomeTourPm;
import com.dorvavo.magclonerbase.pm.ui.fragments.FragmentPmHome;
import com.dorvavo.magclonerbase.pm.views.PmHomepageLatestIssues;
import com.dorvavo.magclonerbase.ui.activities.home.pocketmags.HomePmBaseActivity;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.debugTools.DebugSetup;
import com.dorvavo.magclonerreader.preferences.MCPreferences;
import com.dorvavo.magclonerreader.reader.activities.ReaderBaseActivity;
import com.dorvavo.magclonerreader.utils.FileTools;
import com.dorvavo.pocketmagsplus.main.PlusActivity;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import stubs.server.ApiServer;

/**
 * The very tall screen lets every row be laid out at once, so the child count can be compared with
 * the item count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HomePageTest {
  /**
   * Heading of the row with the signed-in user's latest issues.
   */
  private static final String MY_LATEST = "My latest issues";
  @Rule public TestServer server = new TestServer();
  private final Application app = RuntimeEnvironment.getApplication();
  private final SharedPreferences shared =
      app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
  /**
   * Captured before any test changes it, so restore() can put it back.
   */
  private final Locale locale = Locale.getDefault();
  private ActivityController<HomePmBaseActivity> controller;
  private HomePmBaseActivity activity;
  private RecyclerView list;

  @After
  public void restore() {
    Locale.setDefault(locale);
    // One test turns this switch on; later tests expect it off.
    DebugSetup.DISPLAY_WELCOME_SCREEN = false;
  }

  /** H1, H3-H7: a logged-out phone user's home page, its rows sorted by item number. */
  @Test
  public void homePageShowsEveryRowInOrder() {
    // A logged-out start gives 16 rows.
    start(16);
    assertEquals("AutoMoto IT", activity.getSupportActionBar().getTitle().toString());
    assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getLogo());
    assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
    List<String> rows = rows();
    assertEquals(List.of("PmRegisterCard", "Featured issues", "PlusHomepageAdvert", "Latest digital editions",
        "Featured magazine", "Cover story of the week", "Fresh off the press", "Title of the month",
        "Readers' favourite titles"), rows.subList(0, 9));
    // Row 9 is one of the category rows checked below.
    assertEquals("Top subscriptions", rows.get(10));
    assertEquals("Mud Plug", cover(10, 0));
    assertEquals(10, covers(10));
    // Cover counts of the rows at positions 5 to 8: Cover story of the week, Fresh off the press,
    // Title of the month and Readers' favourite titles.
    assertEquals(List.of(1, 5, 1, 6), List.of(covers(5), covers(6), covers(7), covers(8)));
    assertTrue(rows.get(11).startsWith("Featured magazine: ") && rows.get(14).startsWith("Featured magazine: "));
    // substring(19) drops the 19 characters of "Featured magazine: ". Six rows giving a set of six
    // names also shows no category repeats.
    Set<String> categories = new HashSet<>(List.of(rows.get(9), rows.get(12), rows.get(13), rows.get(15),
        rows.get(11).substring(19), rows.get(14).substring(19)));
    assertEquals(Set.of("Cars", "Motorbikes", "Classic Cars", "Racing", "Trucks & Vans", "Off-Road"), categories);
  }

  /** H2, H9: the user's latest issues, last read first without a repeat, then the rating card. */
  @Test
  public void latestIssuesPutTheLastReadIssueFirst() {
    // A stored account makes the user signed in, which adds one row, giving 17.
    shared.edit().putString("account", "alice").apply();
    // Set before the start, so the first load already sees this issue as last read.
    new FileTools(app).setLastReadIssue(new Issue(5009, 106, "Lowered Life – December", "x.bin"));
    start(17);
    assertEquals(List.of(MY_LATEST, "PmRatingCard", "Featured issues"), rows().subList(0, 3));
    assertEquals("Lowered Life – December", cover(0, 0));
    // The last-read issue is listed once, so the row still holds five covers.
    assertEquals(5, covers(0));
  }

  /** A hidden last-read issue is not put in the user's latest issues. */
  @Test
  public void hiddenLastReadIssueStaysOut() {
    // Hidden issues are stored as a set of id strings.
    shared.edit().putString("account", "alice").putStringSet("hiddenissues", Set.of("5030")).apply();
    new FileTools(app).setLastReadIssue(new Issue(5030, 120, "Chrome Bumper Club – December", "x.bin"));
    start(17);
    // With the last-read issue hidden, another issue leads the row and it still has five covers.
    assertEquals("Redline Ledger – December", cover(0, 0));
    assertEquals(5, covers(0));
  }

  /** H3 on a large screen: the latest specials instead of EPUBs, and custom-only issues kept. */
  @Test
  @Config(qualifiers = "w400dp-h3000dp-large")
  public void largeScreensGetTheLatestSpecials() {
    shared.edit().putString("account", "alice").apply();
    start(17);
    List<String> rows = rows();
    assertTrue(rows.contains("Latest specials"));
    assertFalse(rows.contains("Latest digital editions"));
    assertEquals("Dashlight Weekly – December", cover(0, 0));
  }

  /** H5: the magazine of the day is an issue from the device's country. */
  @Test
  public void magazineOfTheDayComesFromTheDeviceCountry() {
    // An Italian locale gives the device the country IT.
    Locale.setDefault(Locale.ITALY);
    start(16);
    assertEquals("Rally Stage Diary – December", cover(rows().indexOf("Featured magazine"), 0));
  }

  /** H4-H5 on a phone: featured issues that are all custom-only give neither row. */
  @Test
  public void customOnlyFeaturedIssuesShowNoFeaturedRows() throws Exception {
    // Rewrites the stub data before the server restarts, setting the "o" flag on each issue that
    // has an "f" property.
    server.restartWith(data -> data.getAsJsonArray("issues").forEach(i -> {
      if (i.getAsJsonObject().has("f")) i.getAsJsonObject().addProperty("o", true);
    }));
    // Losing the two featured rows leaves 14 of the usual 16.
    start(14);
    assertFalse(rows().contains("Featured issues") || rows().contains("Featured magazine"));
  }

  /** H8: the register card opens the login screen; "not now" removes it until the reminder is due. */
  @Test
  public void registerCard() {
    start(16);
    // Child 0 is the register card on a logged-out start.
    list.getChildAt(0).findViewById(R.id.pm_card_register_btn_positive).performClick();
    assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    list.getChildAt(0).findViewById(R.id.pm_card_register_btn_negative).performClick();
    // Dismissing the card leaves 15 rows, with featured issues now first.
    TestServer.idleUntil(() -> list.getChildCount() == 15);
    assertEquals("Featured issues", rows().get(0));
    assertFalse(new MCPreferences(shared).getShouldShowSignUpScreen());
  }

  /** H10: the Plus advert opens Plus, and is not shown to Plus subscribers. */
  @Test
  public void plusAdvertOpensPlusForNonSubscribers() {
    start(16);
    list.getChildAt(2).findViewById(R.id.plusHomepageAdvertButton).performClick();
    assertEquals(PlusActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

    // Package 2 expiring a minute from now makes PlusUser report an active subscription.
    shared.edit().putInt("plus_package_id", 2).putLong("plus_expiry", System.currentTimeMillis() + 60_000).apply();
    // The advert row is gone, so one fewer row than before.
    start(15);
    assertFalse(rows().contains("PlusHomepageAdvert"));
  }

  /** H11: a refresh reloads every row from the server, not from the cache; with the server down it ends on what it has. */
  @Test
  public void refreshReloadsFromEmpty() throws Exception {
    start(16);
    FragmentPmHome home = (FragmentPmHome) activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
    SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
    // Stopping the server makes the refresh find nothing new.
    server.server.stop();
    // Marks the pull-to-refresh indicator as running; the wait below needs the refresh to switch
    // it off.
    swipe.setRefreshing(true);
    home.refresh();
    // Only the register card remains, and the empty view stays hidden.
    TestServer.idleUntil(() -> !swipe.isRefreshing() && list.getChildCount() == 1);
    assertEquals(List.of("PmRegisterCard"), rows());
    assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());

    // A new server replaces the stopped one, and the next refresh rebuilds all 16 rows.
    server.server = new ApiServer(8089);
    server.server.start();
    home.refresh();
    TestServer.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 16);
  }

  /** H12: the welcome tour on first start; its "log in" result opens the login screen. */
  @Test
  public void welcomeTourLeadsToLogin() {
    // Present but false, so start() leaves it alone and the tour is launched.
    shared.edit().putBoolean("prefsseenwelcomescreen", false).apply();
    start(16);
    ShadowActivity.IntentForResult tour = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(ActivityWelcomeTourPm.class.getName(), tour.intent.getComponent().getClassName());
    // Answers the tour with result code 6004, after which the login screen must be requested.
    shadowOf(activity).receiveResult(tour.intent, 6004, null);
    assertEquals(LoginActivity.class.getName(),
        shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

    // Starting again launches no tour, so the first showing was remembered.
    start(16);
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
    // The debug switch forces the tour even when it has been seen.
    DebugSetup.DISPLAY_WELCOME_SCREEN = true;
    start(16);
    assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
  }

  /** H14: an issue tapped on the home page opens the reader, and comes first in "My latest issues" on return. */
  @Test
  public void readIssueMovesToTheFrontOnReturn() {
    shared.edit().putString("account", "alice").apply();
    start(17);
    assertEquals("Kerb Weight – December", cover(0, 1));
    // Opens the second cover of the latest-issues row.
    row(0).getChildAt(1).performClick();
    Intent reader = shadowOf(activity).getNextStartedActivity();
    assertEquals(ReaderBaseActivity.class.getName(), reader.getComponent().getClassName());
    // Pausing, running the reader, then resuming mimics going to the reader and coming back. The
    // resume is what brings the read issue to the front.
    controller.pause();
    Robolectric.buildActivity(ReaderBaseActivity.class, reader).setup();
    controller.resume();
    TestServer.idleUntil(() -> "Kerb Weight – December".equals(cover(0, 0)));
  }

  private void start(int rows) {
    // Unless a test set the flag, the tour counts as seen, so it does not take over the start.
    if (!shared.contains("prefsseenwelcomescreen")) new MCPreferences(shared).setSeenWelcomeTour();
    controller = Robolectric.buildActivity(HomePmBaseActivity.class).setup();
    activity = controller.get();
    list = activity.findViewById(R.id.fragment_pm_home_recyclerview);
    // Both counts must match, which means every row is bound and also laid out as a child.
    TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
        && list.getChildCount() == rows);
  }

  /** What each row shows: its heading, or the kind of card. */
  private List<String> rows() {
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      // Rows of latest-issue style give their heading text; any other row gives its class name,
      // such as PmRegisterCard.
      rows.add(row instanceof PmHomepageLatestIssues
          ? ((TextView) row.findViewById(R.id.pm_homepage_row_title)).getText().toString()
          : row.getClass().getSimpleName());
    }
    return rows;
  }

  private RecyclerView row(int index) {
    return list.getChildAt(index).findViewById(R.id.pm_homepage_row_recyclerview);
  }

  private int covers(int index) {
    // The adapter's item count also covers cells not laid out on screen.
    return row(index).getAdapter().getItemCount();
  }

  private String cover(int index, int position) {
    // getChildAt only reaches cells that are laid out, which is enough for the first few
    // positions.
    ViewGroup cell = (ViewGroup) row(index).getChildAt(position);
    return ((TextView) cell.findViewById(R.id.cover_text_name)).getText().toString();
  }
}

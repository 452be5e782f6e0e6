/*
 * Checks the list rules of Filtering and the card rules of HomepageTargeting on small lists of
 * issues built from JSON. Filtering reads the device through DeviceInfo, so the tests change
 * locale or screen size with Robolectric qualifiers. Targeting reads MCPreferences and AccountData
 * over one preferences file, which the tests edit directly to set timers and the account.
 */
package com.dorvavo.automotoit;

import static java.util.stream.Collectors.*;
import static org.junit.Assert.*;

import android.content.*;
import com.dorvavo.magclonerbase.account.AccountData;
import com.dorvavo.magclonerbase.pm.utils.*;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.preferences.MCPreferences;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.google.gson.Gson;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
  private static final long DAY = 86_400_000L;
  private final Context app = RuntimeEnvironment.getApplication();
  /**
   * Mode 0 is MODE_PRIVATE.
   */
  private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
  private final MCPreferences mcp = new MCPreferences(prefs);
  private final HomepageTargeting targeting = new HomepageTargeting(new AccountData(prefs), mcp);
  private final Filtering filtering = new Filtering(new DeviceInfo(app));

  /**
   * Wraps each fragment in braces and parses it into an Issue; the filters change the list in
   * place, so it must be a mutable ArrayList.
   */
  private static ArrayList<Issue> issues(String... json) {
    return Arrays.stream(json).map(j -> new Gson().fromJson("{" + j + "}", Issue.class)).collect(toCollection(ArrayList::new));
  }

  /**
   * Joins the names with no separator, so issues a, c and d give "acd".
   */
  private static String names(List<Issue> issues) {
    return issues.stream().map(Issue::getName).collect(joining());
  }

  /** Issues of the device's country (any case) come first, order otherwise kept. */
  @Test
  @Config(qualifiers = "fr-rFR")
  public void sortIssuesByCountry() {
    ArrayList<Issue> list = issues("Name:a,CountryCode:GB", "Name:b,CountryCode:FR", "Name:c", "Name:d,CountryCode:fr", "Name:e,CountryCode:US");
    filtering.sortIssuesByCountry(list);
    // FR and fr both match France, so b and d lead; a, c (which has no country) and e follow in
    // their original order.
    assertEquals("bdace", names(list));
  }

  /** Custom-only issues are dropped on phones and kept on large screens. */
  @Test
  public void customOnlyIssuesOnlyOnLargeScreens() {
    ArrayList<Issue> list = issues("Name:a,CustomOnly:true", "Name:b");
    filtering.removeCustomOnlyIssuesOnPhone(list);
    assertEquals("b", names(list));
    // Adds the large screen qualifier to the current configuration.
    RuntimeEnvironment.setQualifiers("+large");
    list = issues("Name:a,CustomOnly:true", "Name:b");
    filtering.removeCustomOnlyIssuesOnPhone(list);
    assertEquals("ab", names(list));
  }

  /** Deduplication keeps the first issue of each title, and the first of issues sharing an id. */
  @Test
  public void duplicatesKeepTheFirst() {
    String[] json = {"Id:1,TitleId:7,Name:a", "Id:2,TitleId:7,Name:b", "Id:1,TitleId:8,Name:c", "Id:3,TitleId:9,Name:d"};
    ArrayList<Issue> list = issues(json);
    filtering.removeDuplicateTitles(list);
    // By title: a keeps title 7, b repeats it and is dropped, and c and d have new titles.
    assertEquals("acd", names(list));
    list = issues(json);
    filtering.removeDuplicateIssues(list);
    // By id: c repeats the id 1 of a and is dropped, giving abd.
    assertEquals("abd", names(list));
  }

  /** Rating card: owned issues, no recent "remind me". Register card: no account, no recent "not now", no dismissal. */
  @Test
  public void targetingRules() {
    assertTrue(targeting.showRatingCard(1));
    assertFalse(targeting.showRatingCard(0));
    // Six days ago is still within the wait, so the card stays hidden; the preference tests use
    // eight days to pass it.
    prefs.edit().putLong("prefsratingtimer", System.currentTimeMillis() - 6 * DAY).commit();
    assertFalse(targeting.showRatingCard(1));

    assertTrue(targeting.showRegisterCard());
    // Any stored account value counts as signed in.
    prefs.edit().putString("account", "reader@example.com").commit();
    assertFalse(targeting.showRegisterCard());
    // With the account removed, only the remind-me timer decides the next check.
    prefs.edit().remove("account").commit();
    mcp.setHasPressedSignUpScreenRemindMe();
    assertFalse(targeting.showRegisterCard());
    prefs.edit().putLong("prefspressedremindme", System.currentTimeMillis() - 8 * DAY).commit();
    assertTrue(targeting.showRegisterCard());
    // Dismissal hides the card even with the timer expired.
    mcp.setHasDismissedSignUpScreen();
    assertFalse(targeting.showRegisterCard());
  }
}

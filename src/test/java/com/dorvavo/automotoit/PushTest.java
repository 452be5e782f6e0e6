/*
 * Checks how the app registers for push messages against the server that the TestServer rule runs
 * on port 8089 for each test. Each test either starts the home activity or calls checkRegistration
 * on a new GooglePushSetup. It then polls with TestServer.idleUntil until the server's list of
 * received ids or the stored registration changes. The id, app version and expiry stored in
 * MCPreferences decide whether a new registration is sent.
 */
package com.dorvavo.automotoit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import com.dorvavo.magclonerbase.account.AccountData;
import com.dorvavo.magclonerbase.push.google.GooglePushSetup;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerbase.ui.activities.home.pocketmags.HomePmBaseActivity;
import com.dorvavo.magclonerreader.preferences.MCPreferences;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
  /**
   * Milliseconds in a week, 604,800,000.
   */
  private static final long WEEK = 7 * 24 * 60 * 60 * 1000L;
  @Rule public TestServer server = new TestServer();
  private final Application app = RuntimeEnvironment.getApplication();
  private final SharedPreferences shared =
      app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
  /**
   * Reads the same file the app writes, so a registration made by the activity shows up here.
   */
  private final MCPreferences prefs = new MCPreferences(shared);

  /** H13: at start the app registers with GCM and keeps the id once the server has it. */
  @Test
  public void startRegistersWithGoogle() {
    Robolectric.buildActivity(HomePmBaseActivity.class).setup();
    TestServer.idleUntil(() -> !prefs.getRegistrationId().isEmpty());
    // Exactly one id reached the server, and it is the stored one.
    assertEquals(List.of(prefs.getRegistrationId()), server.server.pushIds());
    assertEquals(2020082000, prefs.getLastGCMAppVersion());
    // The expiry is about one week from now, within a minute to allow for the time the test took.
    assertEquals(System.currentTimeMillis() + WEEK, prefs.getGCMRegistrationExpiry(), 60_000);
  }

  /** H13 on an Amazon device: the ADM registration id reaches the server. */
  @Test
  public void startRegistersWithAmazonOnAmazonDevices() {
    // Makes Build.MANUFACTURER report Amazon, which sends the registration through ADM, whose ids
    // start with "adm-".
    ShadowBuild.setManufacturer("Amazon");
    Robolectric.buildActivity(HomePmBaseActivity.class).setup();
    TestServer.idleUntil(() -> !server.server.pushIds().isEmpty());
    assertTrue(server.server.pushIds().get(0).startsWith("adm-"));
  }

  /** A current registration sends nothing; another app version or an expired one registers again. */
  @Test
  public void registersAgainOnlyWhenStale() {
    prefs.setRegistrationId("current");
    prefs.setLastGCMAppVersion(2020082000);
    prefs.setGCMRegistrationExpiry(System.currentTimeMillis() + WEEK);
    pushSetup().checkRegistration();
    // Nothing arriving cannot be awaited, so the looper runs for a second and the list must still
    // be empty after it.
    idleFor(1000);
    assertTrue(server.server.pushIds().isEmpty());

    // An older stored version marks the registration as stale.
    prefs.setLastGCMAppVersion(2019010100);
    pushSetup().checkRegistration();
    TestServer.idleUntil(() -> server.server.pushIds().size() == 1);

    prefs.setGCMRegistrationExpiry(System.currentTimeMillis() - 1);
    pushSetup().checkRegistration();
    // The second id must also replace the stored one.
    TestServer.idleUntil(() -> server.server.pushIds().size() == 2
        && server.server.pushIds().get(1).equals(prefs.getRegistrationId()));
  }

  /** A registration the server refuses is not kept, so the next start tries again. */
  @Test
  public void refusedRegistrationIsNotKept() {
    server.server.setRefusePush(true);
    pushSetup().checkRegistration();
    idleFor(1000);
    // Both read as on an empty store: the refused id and version were not saved.
    assertEquals("", prefs.getRegistrationId());
    assertEquals(Integer.MIN_VALUE, prefs.getLastGCMAppVersion());
  }

  /**
   * Runs the looper until millis of wall time pass; idleUntil fails after 10 s, so millis must
   * stay below that.
   */
  private static void idleFor(long millis) {
    long end = System.currentTimeMillis() + millis;
    TestServer.idleUntil(() -> System.currentTimeMillis() > end);
  }

  /**
   * A new setup is built on each call, so anything carried between calls lives in the shared
   * preferences.
   */
  private GooglePushSetup pushSetup() {
    return new GooglePushSetup(app, new AppRequests(app, new AccountData(shared)), prefs,
        GoogleCloudMessaging.getInstance(app));
  }
}

package com.dorvavo.automotoit;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;
import stubs.server.ApiServer;

/** Runs the API server stand-in on the port api_base_url names, for one test. */
public class TestServer extends ExternalResource {
  public ApiServer server;

  @Override
  protected void before() throws Throwable {
    server = new ApiServer(8089);
    server.start();
  }

  @Override
  protected void after() {
    server.stop();
  }

  /** Lets the main looper run, with time passing, until done holds (10 s at most). */
  public static void idleUntil(BooleanSupplier done) {
    long deadline = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
    }
  }
}

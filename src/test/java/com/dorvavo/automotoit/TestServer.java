package com.dorvavo.automotoit;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import org.junit.rules.ExternalResource;
import stubs.server.ApiServer;

/** Runs the API server stand-in on the port api_base_url names, for one test. */
public class TestServer extends ExternalResource {
  public ApiServer server;

  @Override
  protected void before() throws Throwable {
    // Port 8089 must match api_base_url, or the app reaches no server.
    server = new ApiServer(8089);
    server.start();
  }

  @Override
  protected void after() {
    // Stopping after each test frees the port for the next one.
    server.stop();
  }

  /** Restarts the server on data.json as changed by edit. */
  public void restartWith(Consumer<JsonObject> edit) throws IOException {
    JsonObject data = JsonParser.parseReader(new InputStreamReader(
        ApiServer.class.getResourceAsStream("/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    edit.accept(data);
    Path file = Files.createTempFile("data", ".json");
    file.toFile().deleteOnExit();
    // The old server must stop before the new one binds the same port.
    server.stop();
    // Files.writeString returns the path, and its string is what the server is given.
    server = new ApiServer(8089, Files.writeString(file, data.toString()).toString());
    server.start();
  }

  /** Lets the main looper run, with time passing, until done holds (10 s at most). */
  public static void idleUntil(BooleanSupplier done) {
    long deadline = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean()) {
      // A condition that never holds fails the test after 10 s instead of hanging it.
      if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
      try {
        // The real sleep lets server threads run, and idleFor advances the looper clock by the
        // same 10 ms so delayed posts come due.
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
    }
  }
}

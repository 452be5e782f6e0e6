/*
 * Starts the home activity against the server rule and waits until its list has loaded and stopped
 * changing. It then prints the toolbar title and one line per row with its heading, cover count
 * and the cover names laid out. It also prints any activity the home screen asked to start, and
 * saves a picture of the whole window.
 */
package com.dorvavo.automotoit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dorvavo.magclonerbase.ui.activities.home.pocketmags.HomePmBaseActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app's launcher as a fresh install, against the API server stand-in, and
 * prints its home page and saves a picture of it. Its name matches none of surefire's default
 * includes, so `mvn -B test` leaves it out; `mvn -B test -Dtest=StartApp` runs only it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
public class StartApp {
  @Rule public TestServer server = new TestServer();

  @Test
  public void start() throws Exception {
    HomePmBaseActivity activity = Robolectric.buildActivity(HomePmBaseActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.fragment_pm_home_recyclerview);
    // First wait: the empty view goes away once content arrives.
    TestServer.idleUntil(() -> activity.findViewById(R.id.empty).getVisibility() == View.GONE);
    // Holds the last child count and the time it changed; -1 makes the first check record the
    // count. It is an array because the lambda can only capture effectively final variables.
    long[] steady = {-1, System.currentTimeMillis()};
    TestServer.idleUntil(() -> {
      if (list.getChildCount() != steady[0]) {
        steady[0] = list.getChildCount();
        steady[1] = System.currentTimeMillis();
      }
      // Done once the count has held for over a second; the 10 s limit of idleUntil still covers
      // the whole wait.
      return System.currentTimeMillis() - steady[1] > 1000;
    });

    System.out.println("Title: " + activity.getSupportActionBar().getTitle());
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      TextView heading = row.findViewById(R.id.pm_homepage_row_title);
      List<String> names = new ArrayList<>();
      covers(row, names);
      RecyclerView covers = row.findViewById(R.id.pm_homepage_row_recyclerview);
      // The adapter's total can exceed the covers laid out, and only those laid out reach the
      // names list.
      String count = covers == null ? "" : " (" + covers.getAdapter().getItemCount() + " in all)";
      System.out.println("Row " + i + ": " + (heading != null ? heading.getText() : row.getClass().getSimpleName())
          + count + (names.isEmpty() ? "" : ": " + String.join(", ", names)));
    }
    // Peeks without consuming the intent; it is null when the activity started nothing.
    Intent started = shadowOf(activity).peekNextStartedActivity();
    if (started != null) System.out.println("Started: " + started.getComponent().getClassName());

    View decor = activity.getWindow().getDecorView();
    // Sized from the laid-out window; the native graphics mode makes draw paint real pixels.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    // Relative to the working directory, and made absolute so the printed path is exact.
    File out = new File("target/start-app.png").getAbsoluteFile();
    try (FileOutputStream stream = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    }
    System.out.println("Picture: " + out);
  }

  /** The names on the covers laid out in a row, in screen order. */
  private static void covers(View view, List<String> names) {
    // Walks the tree depth first, parent before children, so names come in child order.
    if (view.getId() == R.id.cover_text_name) names.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) covers(((ViewGroup) view).getChildAt(i), names);
    }
  }
}

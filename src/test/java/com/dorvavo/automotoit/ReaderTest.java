/*
 * Opens the reader on one issue passed in the launching intent and checks three things: its
 * layout, its record of the last read issue, and how taps toggle the thumbnail strip.
 */
package com.dorvavo.automotoit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.reader.activities.ReaderBaseActivity;
import com.dorvavo.magclonerreader.utils.FileTools;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A 400dp wide, 3000dp high screen for every test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ReaderTest {

  /** R1: the reader binds its views, records the issue as last read, and only the thumbnails background hides the thumbnails. */
  @Test
  public void readerOpensIssue() {
    Application app = RuntimeEnvironment.getApplication();
    Issue issue = new Issue(5012, 109, "Dashlight Weekly – December", null);
    // The issue travels as the "issue" extra; setup runs the activity through create, start and
    // resume.
    ReaderBaseActivity r = Robolectric.buildActivity(ReaderBaseActivity.class,
        new Intent(app, ReaderBaseActivity.class).putExtra("issue", issue)).setup().get();
    for (int id : new int[] {R.id.toolbar, R.id.readerProgressBar, R.id.readerRootLayout, R.id.viewPager,
        R.id.readerUnderlinePageIndicator, R.id.readerThumbnailsBackground, R.id.reader_recyclerview_thumbnails,
        R.id.readerSeekBar, R.id.readerContentsLayout}) {
      assertNotNull(r.findViewById(id));
    }
    // Read back from storage through FileTools, not from the activity.
    Issue last = new FileTools(app).getLastReadIssue();
    assertEquals(issue, last);
    // The name is compared too, on top of equals.
    assertEquals(issue.getName(), last.getName());

    View background = r.findViewById(R.id.readerThumbnailsBackground);
    View thumbnails = r.findViewById(R.id.reader_recyclerview_thumbnails);
    // Taps on the window and on the root layout must leave the strip showing; idling runs any
    // posted work, so a delayed hide would show up.
    for (View v : new View[] {r.getWindow().getDecorView(), r.findViewById(R.id.readerRootLayout)}) {
      v.performClick();
      shadowOf(getMainLooper()).idle();
      assertEquals(View.VISIBLE, background.getVisibility());
      assertEquals(View.VISIBLE, thumbnails.getVisibility());
    }
    // Tapping the background hides it and the thumbnail list together.
    background.performClick();
    shadowOf(getMainLooper()).idle();
    assertEquals(View.GONE, background.getVisibility());
    assertEquals(View.GONE, thumbnails.getVisibility());
  }
}

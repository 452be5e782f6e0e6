/*
 * Robolectric tests of the Plus activity's featured and library pages against the stub API server,
 * with alice signed in before each test. page() waits for a fragment of the wanted type whose view
 * exists. Sections are read from the adapter in position order. rows() turns a section into a
 * string of view-type digits, so a header, six items and a footer read as "02222221". row() waits
 * for a position to be laid out and returns its view, which the tests click or read.
 */
package com.dorvavo.automotoit;

import static io.github.luizgrp.sectionedrecyclerviewadapter.Section.State.*;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.*;
import androidx.viewpager.widget.ViewPager;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.reader.activities.ReaderBaseActivity;
import com.dorvavo.pocketmagsplus.main.PlusActivity;
import com.dorvavo.pocketmagsplus.ui.featured.PlusFeaturedFragment;
import com.dorvavo.pocketmagsplus.ui.featured.sections.*;
import com.dorvavo.pocketmagsplus.ui.library.PlusLibraryFragment;
import com.dorvavo.pocketmagsplus.ui.library.sections.*;
import io.github.luizgrp.sectionedrecyclerviewadapter.*;
import io.swagger.client.models.TitleAppData;
import java.util.*;
import java.util.function.Supplier;
import java.util.stream.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class PlusTest {
  @Rule public TestServer server = new TestServer();

  /**
   * Category ids mapped to the header text each featured category section must show.
   */
  private static final Map<Integer, String> CATEGORIES =
      Map.of(1, "Cars", 2, "Motorbikes", 3, "Classic Cars", 4, "Racing", 6, "Off-Road", 1036, "Archive");

  /** Signs alice in. */
  @Before
  public void setUp() {
    Context app = RuntimeEnvironment.getApplication();
    // commit writes at once, so the account is in place before the activity reads it.
    app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE)
        .edit().putString("account", "alice").commit();
  }

  /** P1: user section empty, latest issues, five categories of 6+ titles by sortOrder under their names, footer last; spans. */
  @Test
  public void featuredPage() throws Exception {
    // Reversing the titles of package "1" shows that section order comes from sortOrder, not from
    // the server's order.
    server.restartWith(data -> Collections.reverse(data.getAsJsonObject("packages").getAsJsonArray("1").asList()));
    PlusActivity a = Robolectric.buildActivity(PlusActivity.class).setup().get();
    PlusFeaturedFragment f = page(a, PlusFeaturedFragment.class);
    SectionedRecyclerViewAdapter ad = f.getPresenter().getAdapter();
    FeaturedIssuesSection user = (FeaturedIssuesSection) ad.getSection("userlatest");
    FeaturedIssuesSection latest = (FeaturedIssuesSection) ad.getSection("latest");
    // The last position belonging to the footer section means all the category sections have been
    // added.
    TestServer.idleUntil(() -> user.getState() != LOADING && latest.getState() != LOADING
        && ad.getSectionForPosition(ad.getItemCount() - 1) instanceof FeaturedFooterSection);
    // The user section has a header and an empty row.
    assertEquals("05", rows(ad, user));
    // Latest has a header and six items with no footer.
    assertEquals("0222222", rows(ad, latest));

    List<Section> sections = sections(ad);
    // Eight sections: the user section, latest, five categories and the footer.
    assertEquals(8, sections.size());
    assertTrue(sections.get(7) instanceof FeaturedFooterSection);
    Set<Integer> seen = new HashSet<>();
    for (Section s : sections.subList(2, 7)) {
      List<TitleAppData> items = ((FeaturedIssuesSection) s).getItems();
      Integer cat = items.get(0).getCategoryId();
      // add returns false on a repeat, so each category appears only once.
      assertTrue(seen.add(cat));
      // The expected items are package 1's titles of this category, sorted by sortOrder.
      assertEquals(a.getPlusTitles().getTitles(1).values().stream().filter(t -> cat.equals(t.getCategoryId()))
          .sorted(Comparator.comparing(TitleAppData::getSortOrder)).collect(toList()), items);
      assertEquals("0222222", rows(ad, s));
      // A section's first position is its header.
      int header = IntStream.range(0, ad.getItemCount()).filter(i -> ad.getSectionForPosition(i) == s).findFirst().getAsInt();
      assertEquals(CATEGORIES.get(cat), ((TextView) row(f, header)).getText().toString());
    }

    RecyclerView rv = f.requireView().findViewById(R.id.plus_page_recyclerview);
    GridLayoutManager.SpanSizeLookup span = ((GridLayoutManager) rv.getLayoutManager()).getSpanSizeLookup();
    // Position 0 is the user header and 1 its empty row, both full width at 3 spans. Position 2 is
    // the latest header, so 3 is its first cover at 1 span, and the last position is the
    // full-width footer.
    assertEquals("3313", "" + span.getSpanSize(0) + span.getSpanSize(1) + span.getSpanSize(3)
        + span.getSpanSize(ad.getItemCount() - 1));
  }

  /** Titles of categories that the server does not list get no section; the listed ones still do. */
  @Test
  public void unlistedCategoriesAreLeftOut() throws Exception {
    // Drops categories 6 and 1036 from the server's list.
    server.restartWith(data -> data.getAsJsonArray("categories").asList()
        .removeIf(c -> Set.of(6, 1036).contains(c.getAsJsonObject().get("id").getAsInt())));
    PlusActivity a = Robolectric.buildActivity(PlusActivity.class).setup().get();
    SectionedRecyclerViewAdapter ad = page(a, PlusFeaturedFragment.class).getPresenter().getAdapter();
    TestServer.idleUntil(() -> ad.getSectionForPosition(ad.getItemCount() - 1) instanceof FeaturedFooterSection);
    List<Section> sections = sections(ad);
    // Between the two fixed sections and the footer, only categories 1 to 4 remain.
    assertEquals(Set.of(1, 2, 3, 4), sections.subList(2, sections.size() - 1).stream()
        .map(s -> ((FeaturedIssuesSection) s).getItems().get(0).getCategoryId()).collect(Collectors.toSet()));
  }

  /** With the server down the latest section fails; its retry button reloads it once the server is back. */
  @Test
  public void latestRetry() throws Exception {
    // Stopped before the activity exists, so the first load of latest fails.
    server.server.stop();
    PlusActivity a = Robolectric.buildActivity(PlusActivity.class).setup().get();
    PlusFeaturedFragment f = page(a, PlusFeaturedFragment.class);
    Section latest = f.getPresenter().getAdapter().getSection("latest");
    TestServer.idleUntil(() -> latest.getState() == FAILED);
    server.server = new ApiServer(8089);
    server.server.start();
    // Position 3 is the latest section's failed row, after the user header, its one state row and
    // the latest header.
    View retry = row(f, 3).findViewById(R.id.error_small_button);
    assertEquals(View.VISIBLE, retry.getVisibility());
    retry.performClick();
    TestServer.idleUntil(() -> latest.getState() == LOADED);
  }

  /** P2: the library lists issues read from Plus (last first, no repeats), 6 of 8 favourite titles with a footer, 3 favourite issues without. */
  @Test
  public void libraryPage() {
    PlusActivity a = Robolectric.buildActivity(PlusActivity.class).setup().get();
    PlusLibraryFragment l = page(a, PlusLibraryFragment.class);
    Issue kerb = new Issue(5004, 102, "Kerb Weight – December", null);
    Issue dash = new Issue(5012, 109, "Dashlight Weekly – December", null);
    // Kerb, then Dash, then Kerb again: the recent list keeps Kerb once, moved to the front.
    a.openIssue(kerb);
    a.openIssue(dash);
    a.openIssue(kerb);
    ((ViewPager) a.findViewById(R.id.plus_view_pager)).setCurrentItem(1);
    SectionedRecyclerViewAdapter ad = l.getPresenter().getAdapter();
    LibraryRecentIssuesSection recent = (LibraryRecentIssuesSection) ad.getSection("recentissues");
    LibraryMagazineSection mags = (LibraryMagazineSection) ad.getSection("favouritemagazines");
    LibraryIssuesSection issues = (LibraryIssuesSection) ad.getSection("favouriteissues");
    // The items stay null until each load answers.
    TestServer.idleUntil(() -> mags.getItems() != null && issues.getItems() != null);
    assertEquals(List.of(kerb, dash), recent.getItems());
    // Header and the two distinct recent issues.
    assertEquals("022", rows(ad, recent));
    // Eight favourite titles capped at two rows of 3 show six items and a footer.
    assertEquals("02222221", rows(ad, mags));
    // Three favourite issues fit under the cap, so there is no footer.
    assertEquals("0222", rows(ad, issues));
  }

  /** P3: a tapped latest cover opens its newest issue and records it as read; "see more" lists all 8 favourite titles. */
  @Test
  public void taps() {
    PlusActivity a = Robolectric.buildActivity(PlusActivity.class).setup().get();
    PlusFeaturedFragment f = page(a, PlusFeaturedFragment.class);
    FeaturedIssuesSection latest = (FeaturedIssuesSection) f.getPresenter().getAdapter().getSection("latest");
    TestServer.idleUntil(() -> latest.getState() == LOADED);
    // With the user section taking positions 0 and 1 and the latest header 2, position 3 is the
    // first latest cover.
    row(f, 3).performClick();
    Intent reader = shadowOf(a).getNextStartedActivity();
    assertEquals(ReaderBaseActivity.class.getName(), reader.getComponent().getClassName());
    Issue opened = (Issue) reader.getSerializableExtra("issue");
    // The reader opens the title's newest issue, given by latestIssueId.
    assertEquals(latest.getItems().get(0).getLatestIssueId().intValue(), opened.getId());
    // The opened issue is now the first read issue of package 1.
    assertEquals(opened, a.getPlusLibrary().getReadIssues(1).get(0));

    ((ViewPager) a.findViewById(R.id.plus_view_pager)).setCurrentItem(1);
    PlusLibraryFragment l = page(a, PlusLibraryFragment.class);
    SectionedRecyclerViewAdapter ad = l.getPresenter().getAdapter();
    LibraryMagazineSection mags = (LibraryMagazineSection) ad.getSection("favouritemagazines");
    TestServer.idleUntil(() -> mags.getItems() != null);
    // The section's footer row is the first of its positions with view type 1; tapping it opens
    // the list of all favourites.
    row(l, IntStream.range(0, ad.getItemCount())
        .filter(i -> ad.getSectionForPosition(i) == mags && ad.getSectionItemViewType(i) == 1).findFirst().getAsInt())
        .performClick();
    ListAdapter list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
    // The dialog lists all 8 favourite titles, not only the 6 on the page.
    assertEquals(8, list.getCount());
    assertEquals(mags.getItems().stream().map(TitleAppData::getName).collect(toList()),
        IntStream.range(0, 8).mapToObj(list::getItem).collect(toList()));
  }

  private static <F extends Fragment> F page(PlusActivity a, Class<F> type) {
    // Queried again on every call, because the fragment and its view appear only after the pager
    // sets them up.
    Supplier<F> f = () -> a.getSupportFragmentManager().getFragments().stream()
        .filter(type::isInstance).map(type::cast).filter(p -> p.getView() != null).findFirst().orElse(null);
    TestServer.idleUntil(() -> f.get() != null);
    return f.get();
  }

  /** The adapter's sections in order. */
  private static List<Section> sections(SectionedRecyclerViewAdapter ad) {
    // A section with no rows has no position, so it is not listed.
    return IntStream.range(0, ad.getItemCount()).mapToObj(ad::getSectionForPosition).distinct().collect(toList());
  }

  /** Row types of the section in order: 0 header, 1 footer, 2 item, 4 failed, 5 empty. */
  private static String rows(SectionedRecyclerViewAdapter ad, Section s) {
    // One digit per position, taken from the section's view type at that position.
    return IntStream.range(0, ad.getItemCount()).filter(i -> ad.getSectionForPosition(i) == s)
        .mapToObj(i -> "" + ad.getSectionItemViewType(i)).collect(Collectors.joining());
  }

  private static View row(Fragment f, int position) {
    RecyclerView rv = f.requireView().findViewById(R.id.plus_page_recyclerview);
    // A position has a holder only once it is laid out, so the wait comes first.
    TestServer.idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
    return rv.findViewHolderForAdapterPosition(position).itemView;
  }
}

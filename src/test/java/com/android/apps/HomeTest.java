/*
 * Drives MainActivity under Robolectric through the home page, drawer, tabs, lists, search and
 * detail screens, using the Screens helpers to start the home, tap by text, read texts, get the
 * top fragment and wait for conditions. A fetch is made to fail by pointing HTTPS at a local proxy
 * port while it runs. RxJava timing is taken over with TestScheduler through RxJavaPlugins, and
 * the plugins are reset in finally so later tests get the real schedulers.
 */
package com.android.apps;

import static com.android.apps.Screens.startHome;
import static com.android.apps.Screens.tap;
import static com.android.apps.Screens.texts;
import static com.android.apps.Screens.top;
import static com.android.apps.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.apps.components.adapter.recyclerview.BlockAnimeAdapter;
import com.android.apps.model.BlockAnime;
import com.android.apps.model.Category;
import com.android.apps.views.AnimeViewModel;
import com.android.apps.views.activities.main.MainActivity;
import com.android.apps.views.fragments.animedetail.AnimeDetailFragment;
import com.android.apps.views.fragments.listanime.ListAnimeFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Browsing the site: the home, its blocks and drawer, lists, search and the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void startShowsTheBlocksAndTheDrawerListsRecentlyFavoriteAndCategories() {
        MainActivity activity = startHome();
        RecyclerView blocks = activity.findViewById(R.id.list_block_anime);
        // The home shows block titles and tab titles together: the hot block, the update block's
        // tab names and an anime title.
        assertTrue(texts(blocks).containsAll(List.of("Anime Hot", "Chiến Binh Sao", "Mới Cập Nhật", "Đề Cử")));
        // RecyclerView binds rows only when they come near the screen, so the last block's title
        // "Hoàn Thành" can appear only after scrolling to it.
        blocks.scrollToPosition(blocks.getAdapter().getItemCount() - 1);
        waitFor(() -> texts(blocks).contains("Hoàn Thành"));
        ExpandableListAdapter drawer = ((ExpandableListView) activity.findViewById(R.id.expand_list_anime_type)).getExpandableListAdapter();
        // Three groups: the two fixed headers come first, then the single category group read from
        // the site menu, which has three children.
        assertEquals(3, drawer.getGroupCount());
        assertEquals("Recently", ReflectionHelpers.getField(drawer.getGroup(0), "title"));
        assertEquals("Favorite", ReflectionHelpers.getField(drawer.getGroup(1), "title"));
        assertEquals("Thể Loại", ReflectionHelpers.getField(drawer.getGroup(2), "title"));
        assertEquals(3, drawer.getChildrenCount(2));
    }

    @Test
    public void siteDownShowsTheFailureAndPullToRefreshLoadsTheHomeAgain() {
        // Sends HTTPS through a proxy at local port 9 while the activity starts, so the home
        // request cannot reach the site. The finally block clears both properties so the refresh
        // below goes straight to the site.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        MainActivity activity;
        try {
            activity = startHome();
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        // A failed load shows this toast and leaves the block list with no rows.
        assertEquals("Failed to load data", ShadowToast.getTextOfLatestToast());
        RecyclerView blocks = activity.findViewById(R.id.list_block_anime);
        assertEquals(0, blocks.getAdapter().getItemCount());
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitFor(() -> texts(blocks).contains("Anime Hot"));
    }

    @Test
    public void aTabShowsItsAnimeAndSeeMoreOpensTheListOfThatTab() {
        MainActivity activity = startHome();
        View update = activity.findViewById(R.id.list_block_anime_update);
        assertTrue(texts(update).contains("Kiếm Sĩ Lửa"));
        // Choosing the "Đề Cử" tab swaps the update list to that tab's anime, so "Kiếm Sĩ Lửa"
        // from the first tab must disappear.
        tap(activity.findViewById(R.id.list_category_tab), "Đề Cử");
        waitFor(() -> texts(update).contains("Chiến Binh Sao") && !texts(update).contains("Kiếm Sĩ Lửa"));
        // See more must follow the selected tab: the opened list shows that tab's anime and its
        // title "Đề Cử".
        activity.findViewById(R.id.more_anime_block_update).performClick();
        waitFor(() -> top(activity) instanceof ListAnimeFragment);
        View list = top(activity).requireView();
        waitFor(() -> texts(list).contains("Chiến Binh Sao"));
        assertTrue(texts(list).contains("Đề Cử"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void eachTabbedBlockKeepsItsOwnTabsListAndSeeMore() {
        MainActivity activity = startHome();
        RecyclerView blocks = activity.findViewById(R.id.list_block_anime);
        ((BlockAnimeAdapter) blocks.getAdapter()).addItem(new BlockAnime("Khác", new ArrayList<>(List.of(
                new BlockAnime.DataBlock("Tab X", new ArrayList<>(), ""), new BlockAnime.DataBlock("Tab Y", new ArrayList<>(), "")))), 0);
        waitFor(() -> texts(blocks).containsAll(List.of("Tab X", "Tab Y", "Mới Cập Nhật", "Đề Cử")));
        View update = null;
        // Starts at row 1, after the added block, and looks for the row showing the site's update
        // tabs.
        for (int i = 1; update == null; i++) {
            View row = blocks.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains("Đề Cử")) update = row;
        }
        View tabbed = update;
        // Selecting "Đề Cử" in the site's block must not change the added block's selection. See
        // more on row 0 must still open that block's first tab, "Tab X".
        tap(tabbed, "Đề Cử");
        waitFor(() -> texts(tabbed).contains("Chiến Binh Sao"));
        blocks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_anime_block_update).performClick();
        waitFor(() -> top(activity) instanceof ListAnimeFragment);
        assertTrue(texts(top(activity).requireView()).contains("Tab X"));
    }

    @Test
    public void aBlockRowBoundToTheHotBlockShowsSeeMoreAgainForTheNextBlock() {
        BlockAnimeAdapter adapter = new BlockAnimeAdapter();
        adapter.updateListBlockAnime(List.of(new BlockAnime("Anime Hot", new ArrayList<>(List.of(new BlockAnime.DataBlock()))),
                new BlockAnime("Hoàn Thành", new ArrayList<>(List.of(new BlockAnime.DataBlock())))));
        // Makes one holder of the hot block's view type, outside any RecyclerView, so that the
        // same holder can be bound twice.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        // Binding the holder again to position 2 after the hot block must show the see-more button
        // again. The hot block's state must not carry over to the next bind.
        adapter.onBindViewHolder(row, 2);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.more_anime).getVisibility());
    }

    @Test
    public void aCategoryOpensItsListAndScrollingToTheEndLoadsTheNextPageBelow() {
        MainActivity activity = startHome();
        ExpandableListView drawer = activity.findViewById(R.id.expand_list_anime_type);
        // Group 2 is the site's category group. With groups 0 and 1 collapsed, flat positions run
        // 0, 1, 2 for the groups, so flat position 3 is the first child of group 2.
        drawer.expandGroup(2);
        drawer.performItemClick(null, 3, 0);
        waitFor(() -> top(activity) instanceof ListAnimeFragment);
        RecyclerView list = top(activity).requireView().findViewById(R.id.list_anime);
        // The first page gives at least three rows. Scrolling to row 2 reaches the end, which
        // loads the next page and brings the count to 6.
        waitFor(() -> list.getAdapter().getItemCount() >= 3);
        list.scrollToPosition(2);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Back at the top, the first page's "Kiếm Sĩ Lửa" is still there, which shows the new page
        // went below the old rows instead of replacing them.
        list.scrollToPosition(0);
        waitFor(() -> texts(list).contains("Kiếm Sĩ Lửa"));
        assertTrue(texts(top(activity).requireView()).contains("Hành Động"));
    }

    @Test
    public void aFailedPageDropsItsLoadingRowAndTheNextTryGoesBelowAlsoOnARemadeView() {
        MainActivity activity = startHome();
        TestScheduler io = new TestScheduler();
        // From here on, io work waits in the TestScheduler until triggerActions runs it. This is
        // set after startHome, so the home itself loads normally.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            activity.gotoListAnimeFragment(new Category("Hành Động", "https://anime47.com/the-loai/hanh-dong/1.html"));
            waitFor(() -> top(activity) instanceof ListAnimeFragment);
            Fragment list = top(activity);
            // Detaching and then attaching destroys and remakes the fragment's view while its
            // fetch is held, so the result must reach the new view.
            activity.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
            RecyclerView rows = list.requireView().findViewById(R.id.list_anime);
            // Runs the held first-page fetch only now, after the view has been remade.
            io.triggerActions();
            waitFor(() -> rows.getAdapter().getItemCount() == 4);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", "9");
            try {
                // Runs the next queued fetch while the proxy is set, so this page request fails
                // and the failure toast appears.
                io.triggerActions();
            } finally {
                System.clearProperty("https.proxyHost");
                System.clearProperty("https.proxyPort");
            }
            waitFor(() -> "Failed to load data".equals(ShadowToast.getTextOfLatestToast()));
            // dispatchOnScrolled is not public, so reflection calls it. A dy of 1 fires the scroll
            // listeners without moving the list, which asks for the failed page again.
            ReflectionHelpers.callInstanceMethod(rows, "dispatchOnScrolled", ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 1));
            io.triggerActions();
            // A count of 6 means the retry was appended below and no loading row was left over
            // from the failed attempt.
            waitFor(() -> rows.getAdapter().getItemCount() == 6);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aListAndItsDetailComeBackWithTheirContentWhenTheActivityIsMadeAgain() {
        // Uses the controller directly, instead of startHome, so the activity can be recreated
        // later.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = home.get();
        activity.gotoListAnimeFragment(new Category("Hành Động", "https://anime47.com/the-loai/hanh-dong/1.html"));
        waitFor(() -> top(activity) instanceof ListAnimeFragment);
        tap(top(activity).requireView(), "Kiếm Sĩ Lửa");
        waitFor(() -> texts(top(activity).requireView()).contains("Year: 2019"));
        // recreate destroys the activity and builds a new one from its saved state. The detail
        // must show its content again without any new navigation.
        MainActivity again = home.recreate().get();
        waitFor(() -> texts(top(again).requireView()).containsAll(List.of("Kiếm Sĩ Lửa", "Year: 2019", "Kiếm sĩ đi tìm lửa.")));
        // Back from the restored detail must return to the restored list, with its title.
        again.onBackPressed();
        waitFor(() -> top(again) instanceof ListAnimeFragment && texts(top(again).requireView()).contains("Hành Động"));
    }

    /** Types the words into the toolbar's search and returns the results screen. */
    private static View search(MainActivity activity, String words) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar_home_screen);
        // The toolbar menu may be added after the activity starts, so this waits until the search
        // item exists.
        waitFor(() -> toolbar.getMenu().findItem(R.id.search) != null);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(words, true);
        waitFor(() -> top(activity) instanceof ListAnimeFragment);
        return top(activity).requireView();
    }

    @Test
    public void searchOpensTheResultsForTheWordsTyped() {
        View list = search(startHome(), "kiếm").findViewById(R.id.list_anime);
        waitFor(() -> texts(list).contains("Kiếm Sĩ Lửa"));
        // The search for "kiếm" must give exactly one result row.
        assertEquals(1, ((RecyclerView) list).getAdapter().getItemCount());
    }

    @Test
    public void closingASearchWhoseWordsHoldRecentlyLeavesTheHistoryAlone() {
        MainActivity activity = startHome();
        // The words hold the drawer header title "Recently". Back must then just pop the results
        // screen, leaving the back stack empty.
        search(activity, "Recently watched");
        activity.onBackPressed();
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
    }

    @Test
    public void tappingAnAnimeOpensItsDetailWithTheDetailAndReviewsTabs() {
        MainActivity activity = startHome();
        // Tapping an anime in a home block opens its detail screen directly.
        tap(activity.findViewById(R.id.list_block_anime), "Kiếm Sĩ Lửa");
        View detail = top(activity).requireView();
        waitFor(() -> texts(detail).contains("Year: 2019"));
        assertTrue(texts(detail).containsAll(List.of("Kiếm Sĩ Lửa", "Status: 12/12", "Category: Hành Động, Phiêu Lưu",
                "Form: TV", "Season: Mùa Xuân", "Kiếm sĩ đi tìm lửa.")));
        TabLayout tabs = detail.findViewById(R.id.tab_layout);
        assertEquals("Detail", tabs.getTabAt(0).getText());
        assertEquals("Reviews", tabs.getTabAt(1).getText());
    }

    @Test
    public void aDetailWithoutSummaryShowsNA() {
        MainActivity activity = startHome();
        // The search result "Siêu Nhân Bếp" has no summary, so its detail must show "N/A" in the
        // summary's place.
        tap(search(activity, "bếp"), "Siêu Nhân Bếp");
        View detail = top(activity).requireView();
        waitFor(() -> texts(detail).contains("N/A"));
    }

    @Test
    public void theDetailsLoadingBarRisesAndATickAfterItsViewIsGoneDoesNothing() {
        TestScheduler clock = new TestScheduler();
        List<Throwable> errors = new ArrayList<>();
        // The detail's timer then ticks only when the test calls advanceTimeBy. Errors that cannot
        // be delivered are collected in the list instead of being thrown.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            MainActivity activity = startHome();
            tap(activity.findViewById(R.id.list_block_anime), "Kiếm Sĩ Lửa");
            Fragment detail = top(activity);
            ProgressBar bar = detail.requireView().findViewById(R.id.loading_anime_detail);
            clock.advanceTimeBy(250, TimeUnit.MILLISECONDS);
            assertEquals(275, bar.getProgress());
            // With the view detached, later ticks must not raise any error, so the collected list
            // stays empty.
            activity.getSupportFragmentManager().beginTransaction().detach(detail).commitNow();
            clock.advanceTimeBy(250, TimeUnit.MILLISECONDS);
            assertEquals(List.of(), errors);
            activity.getSupportFragmentManager().beginTransaction().attach(detail).commitNow();
            ProgressBar again = detail.requireView().findViewById(R.id.loading_anime_detail);
            // After reattaching, the bar is hidden once the data arrives. Further ticks must then
            // leave its progress unchanged.
            waitFor(() -> again.getVisibility() == View.GONE);
            int done = again.getProgress();
            clock.advanceTimeBy(250, TimeUnit.MILLISECONDS);
            assertEquals(done, again.getProgress());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void leavingTheDetailJustAfterItsDataArrivesIsQuiet() {
        MainActivity activity = startHome();
        tap(activity.findViewById(R.id.list_block_anime), "Kiếm Sĩ Lửa");
        // Fetches the detail fragment's own view model instance, so the wait below sees the same
        // LiveData the screen uses.
        AnimeViewModel model = new ViewModelProvider(top(activity)).get(AnimeViewModel.class);
        waitFor(() -> !model.getAnimeDetail().getValue().getCategory().isEmpty());
        activity.onBackPressed();
        waitFor(() -> !(top(activity) instanceof AnimeDetailFragment));
        // Runs 300 ms of delayed main-looper work after leaving the detail. The test passes only
        // if nothing posted late fails on the departed screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}

package com.android.apps;

import static com.android.apps.Screens.startHome;
import static com.android.apps.Screens.tap;
import static com.android.apps.Screens.texts;
import static com.android.apps.Screens.top;
import static com.android.apps.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.apps.views.activities.main.MainActivity;
import com.android.apps.views.fragments.listanime.ListAnimeFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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
        assertTrue(texts(blocks).containsAll(List.of("Anime Hot", "Chiến Binh Sao", "Mới Cập Nhật", "Đề Cử")));
        blocks.scrollToPosition(blocks.getAdapter().getItemCount() - 1);
        waitFor(() -> texts(blocks).contains("Hoàn Thành"));
        ExpandableListAdapter drawer = ((ExpandableListView) activity.findViewById(R.id.expand_list_anime_type)).getExpandableListAdapter();
        assertEquals(3, drawer.getGroupCount());
        assertEquals("Recently", ReflectionHelpers.getField(drawer.getGroup(0), "title"));
        assertEquals("Favorite", ReflectionHelpers.getField(drawer.getGroup(1), "title"));
        assertEquals("Thể Loại", ReflectionHelpers.getField(drawer.getGroup(2), "title"));
        assertEquals(3, drawer.getChildrenCount(2));
    }

    @Test
    public void siteDownShowsTheFailureAndPullToRefreshLoadsTheHomeAgain() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        MainActivity activity;
        try {
            activity = startHome();
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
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
        tap(activity.findViewById(R.id.list_category_tab), "Đề Cử");
        waitFor(() -> texts(update).contains("Chiến Binh Sao") && !texts(update).contains("Kiếm Sĩ Lửa"));
        activity.findViewById(R.id.more_anime_block_update).performClick();
        waitFor(() -> top(activity) instanceof ListAnimeFragment);
        View list = top(activity).requireView();
        waitFor(() -> texts(list).contains("Chiến Binh Sao"));
        assertTrue(texts(list).contains("Đề Cử"));
    }

    @Test
    public void aCategoryOpensItsListAndScrollingToTheEndLoadsTheNextPageBelow() {
        MainActivity activity = startHome();
        ExpandableListView drawer = activity.findViewById(R.id.expand_list_anime_type);
        drawer.expandGroup(2);
        drawer.performItemClick(null, 3, 0);
        waitFor(() -> top(activity) instanceof ListAnimeFragment);
        RecyclerView list = top(activity).requireView().findViewById(R.id.list_anime);
        waitFor(() -> list.getAdapter().getItemCount() >= 3);
        list.scrollToPosition(2);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        list.scrollToPosition(0);
        waitFor(() -> texts(list).contains("Kiếm Sĩ Lửa"));
        assertTrue(texts(top(activity).requireView()).contains("Hành Động"));
    }

    /** Types the words into the toolbar's search and returns the results screen. */
    private static View search(MainActivity activity, String words) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar_home_screen);
        waitFor(() -> toolbar.getMenu().findItem(R.id.search) != null);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(words, true);
        waitFor(() -> top(activity) instanceof ListAnimeFragment);
        return top(activity).requireView();
    }

    @Test
    public void searchOpensTheResultsForTheWordsTyped() {
        View list = search(startHome(), "kiếm").findViewById(R.id.list_anime);
        waitFor(() -> texts(list).contains("Kiếm Sĩ Lửa"));
        assertEquals(1, ((RecyclerView) list).getAdapter().getItemCount());
    }

    @Test
    public void tappingAnAnimeOpensItsDetailWithTheDetailAndReviewsTabs() {
        MainActivity activity = startHome();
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
        tap(search(activity, "bếp"), "Siêu Nhân Bếp");
        View detail = top(activity).requireView();
        waitFor(() -> texts(detail).contains("N/A"));
    }

    @Test
    public void theDetailsLoadingBarRisesAndATickAfterItsViewIsGoneDoesNothing() {
        TestScheduler clock = new TestScheduler();
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            MainActivity activity = startHome();
            tap(activity.findViewById(R.id.list_block_anime), "Kiếm Sĩ Lửa");
            Fragment detail = top(activity);
            ProgressBar bar = detail.requireView().findViewById(R.id.loading_anime_detail);
            clock.advanceTimeBy(250, TimeUnit.MILLISECONDS);
            assertEquals(275, bar.getProgress());
            activity.getSupportFragmentManager().beginTransaction().detach(detail).commitNow();
            clock.advanceTimeBy(250, TimeUnit.MILLISECONDS);
            assertEquals(List.of(), errors);
        } finally {
            RxJavaPlugins.reset();
        }
    }
}

package com.android.apps;

import static com.android.apps.Screens.startHome;
import static com.android.apps.Screens.tap;
import static com.android.apps.Screens.texts;
import static com.android.apps.Screens.top;
import static com.android.apps.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.model.Anime;
import com.android.apps.realm.RealmDBKt;
import com.android.apps.repository.location.LocationRepository;
import com.android.apps.views.activities.main.MainActivity;
import com.android.apps.views.activities.playanime.PlayAnimeActivity;
import com.android.apps.views.fragments.animedetail.AnimeDetailFragment;
import com.android.apps.views.fragments.listanime.ListAnimeFragment;
import com.apps.library.auto.notification.library.AutoNotificationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import io.realm.Realm;

/** Favourites, history, playing and links to an anime. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Realm realm = Realm.getDefaultInstance();

    /** The reminder library lives as long as the process, which outlives each test here. */
    @Before
    public void forgetReminders() {
        ((Map<?, ?>) ReflectionHelpers.getField(AutoNotificationManager.INSTANCE, "entries")).clear();
    }

    /**
     * Taps the title among the home's blocks and waits for the detail's "Form: TV" line, which is
     * taken as the sign that its data has loaded.
     */
    private View openDetail(MainActivity activity, String name) {
        tap(activity.findViewById(R.id.list_block_anime), name);
        View detail = top(activity).requireView();
        waitFor(() -> texts(detail).contains("Form: TV"));
        return detail;
    }

    /**
     * Presses play on the detail, backs out of it, then returns the intent the button started.
     * Backing out first leaves the home ready for another call, which the recently test makes
     * three times.
     */
    private Intent play(MainActivity activity, String name) {
        View button = openDetail(activity, name).findViewById(R.id.play_anime);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        activity.onBackPressed();
        waitFor(() -> !(top(activity) instanceof AnimeDetailFragment));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Starts the reminder manager and returns the title of the first notification it posted; the
     * Before method keeps earlier tests' entries out of it.
     */
    private String latestReminder() {
        AutoNotificationManager.INSTANCE.start(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE);
    }

    /**
     * The group position is passed as both position and id; the click puts a list screen on top,
     * and that screen's RecyclerView is returned.
     */
    private View openDrawerGroup(MainActivity activity, int group) {
        ((ExpandableListView) activity.findViewById(R.id.expand_list_anime_type)).performItemClick(null, group, group);
        waitFor(() -> top(activity) instanceof ListAnimeFragment);
        return top(activity).requireView().findViewById(R.id.list_anime);
    }

    @Test
    public void theHeartAddsToFavoriteAndASecondTapRemoves() {
        MainActivity activity = startHome();
        View detail = openDetail(activity, "Kiếm Sĩ Lửa");
        // Without the location set to "vn", as the playing tests set it, this title shows no play
        // button.
        assertEquals(View.GONE, detail.findViewById(R.id.play_anime).getVisibility());
        Toolbar toolbar = detail.findViewById(R.id.toolbar_anime_detail);
        toolbar.getMenu().performIdentifierAction(R.id.favorite, 0);
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("Watch your favorite anime", latestReminder());
        toolbar.getMenu().performIdentifierAction(R.id.favorite, 0);
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertFalse(RealmDBKt.isExistsAnimeInFavorite(realm, 101));
        // A third tap adds it back, so the favourites list opened next has a row to show.
        toolbar.getMenu().performIdentifierAction(R.id.favorite, 0);
        activity.onBackPressed();
        View favorites = openDrawerGroup(activity, 1);
        waitFor(() -> texts(favorites).contains("Kiếm Sĩ Lửa"));
    }

    @Test
    public void playRecordsHistoryAndOpensThePlayerOnTheWatchPage() {
        LocationRepository.getInstance(context).setLocation("vn");
        MainActivity activity = startHome();
        Intent player = play(activity, "Chiến Binh Sao");
        assertEquals(PlayAnimeActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Chiến Binh Sao", player.getStringExtra(PlayAnimeActivity.ANIME_NAME));
        assertEquals("https://anime47.com/xem-phim/chien-binh-sao/m104.html", player.getStringExtra(PlayAnimeActivity.ANIME_URL));
        // Opening the player stores a history record with a count time of 0.
        assertEquals(0, RealmDBKt.getAnimeInHistory(realm, 104).getCountTime());
        assertEquals("Continue watching the anime you watched recently", latestReminder());
    }

    @Test
    public void recentlyListsTheLastWatchedFirstAcrossARestartAndItsMenuClearsTheHistory() {
        LocationRepository.getInstance(context).setLocation("vn");
        // Each play starts a new home, so the list must come from stored history, with the last
        // title played at the top.
        play(startHome(), "Chiến Binh Sao");
        play(startHome(), "Thành Phố Bay");
        MainActivity activity = startHome();
        play(activity, "Ninja Đêm");
        RecyclerView recently = (RecyclerView) openDrawerGroup(activity, 0);
        // The count alone is not enough: the first holder exists only once the RecyclerView lays
        // it out, and before that it is null.
        waitFor(() -> recently.getAdapter().getItemCount() == 3 && recently.findViewHolderForAdapterPosition(0) != null);
        assertTrue(texts(recently.findViewHolderForAdapterPosition(0).itemView).contains("Ninja Đêm"));
        Toolbar toolbar = top(activity).requireView().findViewById(R.id.toolbar_list_anime);
        toolbar.getMenu().performIdentifierAction(R.id.clear_history, 0);
        waitFor(() -> recently.getAdapter().getItemCount() == 0);
        assertEquals(0, RealmDBKt.getRealmListAnime(realm).getRealmListHistory().size());
    }

    /**
     * Builds a record with only an id, a name and a link; anime(103, "thanh-pho-bay", ...) gets a
     * link ending in /phim/thanh-pho-bay/m103.html.
     */
    private static Anime anime(int id, String slug, String name) {
        Anime anime = new Anime();
        anime.setId(id);
        anime.setName(name);
        anime.setLink("https://anime47.com/phim/" + slug + "/m" + id + ".html");
        return anime;
    }

    @Test
    public void aLinkOpensTheDetailOfTheAnimeKeptInHistory() {
        RealmDBKt.addHistory(realm, anime(103, "thanh-pho-bay", "Thành Phố Bay"));
        Intent odd = new Intent(Intent.ACTION_VIEW, Uri.parse("anime://anime?id=10x"));
        // An id that is not a number leaves the home with nothing pushed on the back stack.
        assertEquals(0, Robolectric.buildActivity(MainActivity.class, odd).setup().get().getSupportFragmentManager().getBackStackEntryCount());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("anime://anime?id=103"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        waitFor(() -> top(activity) instanceof AnimeDetailFragment);
        // The history record holds no year, so this line shows that the detail loaded more than
        // history kept.
        waitFor(() -> texts(top(activity).requireView()).contains("Year: 2018"));
    }

    @Test
    public void historyAndFavoritesOutliveARestart() {
        RealmDBKt.addHistory(realm, anime(102, "meo-va-ban", "Mèo Và Bạn"));
        RealmDBKt.addFavorite(realm, anime(106, "rong-bac", "Rồng Bạc"));
        // Clearing this static field and rerunning the application's onCreate acts as a restart,
        // so the lists below must come from what Realm stored.
        ReflectionHelpers.setStaticField(Realm.class, "file", null);
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity activity = startHome();
        View recently = openDrawerGroup(activity, 0);
        waitFor(() -> texts(recently).contains("Mèo Và Bạn"));
        activity.onBackPressed();
        View favorites = openDrawerGroup(activity, 1);
        waitFor(() -> texts(favorites).contains("Rồng Bạc"));
    }
}

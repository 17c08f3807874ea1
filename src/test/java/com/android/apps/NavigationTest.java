/*
 * Checks navigation on the home and in the player under Robolectric. The back test follows one
 * sequence of presses: the drawer closes, the pushed list screen is popped, then the first press
 * at the root shows a toast and the second finishes. The player test feeds its WebViewClient
 * hand-built requests and errors through the request helper, then checks how back walks the
 * WebView's history.
 */
package com.android.apps;

import static com.android.apps.Screens.startHome;
import static com.android.apps.Screens.top;
import static com.android.apps.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.apps.model.Category;
import com.android.apps.views.activities.main.MainActivity;
import com.android.apps.views.activities.playanime.PlayAnimeActivity;
import com.android.apps.views.fragments.setting.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Back, the settings screen, and the player. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Test
    public void backClosesTheDrawerThenPopsTheScreenCoveringTheHomesBarThenAsksForASecondPress() {
        MainActivity activity = startHome();
        DrawerLayout drawer = activity.findViewById(R.id.left_menu);
        // Opened without animation, so the drawer is fully open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        waitFor(() -> {
            // Advances the drawer's closing slide on each round, so the check can see it settle.
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        activity.gotoListAnimeFragment(new Category("Hài Hước", "https://anime47.com/the-loai/hai-huoc/1.html"));
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 1);
        int[] homeBar = new int[2], listBar = new int[2];
        activity.findViewById(R.id.toolbar_home_screen).getLocationInWindow(homeBar);
        top(activity).requireView().findViewById(R.id.toolbar_list_anime).getLocationInWindow(listBar);
        // Equal heights in the window show that the list's toolbar sits where the home's bar is,
        // covering it rather than sitting below it.
        assertEquals(homeBar[1], listBar[1]);
        activity.onBackPressed();
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSettingItemOpensSettingsAndItsBackArrowReturns() {
        MainActivity activity = startHome();
        shadowOf(activity).clickMenuItem(R.id.setting);
        waitFor(() -> top(activity) instanceof SettingFragment);
        Toolbar toolbar = top(activity).requireView().findViewById(R.id.toolbar_setting);
        // The settings screen hosts its preferences in a child fragment; the back arrow is tried
        // once that child is there.
        waitFor(() -> top(activity).getChildFragmentManager().getFragments().size() == 1);
        // The toolbar keeps its navigation button in this private field, which is read by
        // reflection to click the back arrow.
        ReflectionHelpers.<android.view.View>getField(toolbar, "mNavButtonView").performClick();
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
    }

    /**
     * Builds a fixed GET request with a gesture and no redirect; page marks a main-frame request,
     * and false means a resource inside the page.
     */
    private static WebResourceRequest request(String url, boolean page) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return page; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void thePlayerLoadsTheWatchPageRefusesAdsAndBackStepsThroughItsPages() {
        String page = "https://anime47.com/xem-phim/kiem-si-lua/m101.html";
        Intent intent = new Intent().putExtra(PlayAnimeActivity.ANIME_NAME, "Kiếm Sĩ Lửa").putExtra(PlayAnimeActivity.ANIME_URL, page);
        PlayAnimeActivity player = Robolectric.buildActivity(PlayAnimeActivity.class, intent).setup().get();
        assertEquals("Kiếm Sĩ Lửa", ((Toolbar) player.findViewById(R.id.toolbar_play_anime)).getTitle());
        WebView web = player.findViewById(R.id.web_play_anime);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // True means the client keeps the WebView from loading that URL, while the watch page
        // itself loads (false).
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://c.lazada.vn/x", true)));
        assertFalse(client.shouldOverrideUrlLoading(web, request(page, true)));
        // A failed host lookup for a sub-resource is reported before the page finishes, and the
        // player must still end up visible.
        client.onReceivedError(web, request("https://cdn.example/ad.js", false), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "host lookup"; }
        });
        client.onPageFinished(web, page);
        assertEquals(View.VISIBLE, web.getVisibility());
        // Two history entries give the WebView a page to go back to, so back calls goBack once
        // instead of finishing the player.
        shadowOf(web).pushEntryToHistory(page);
        shadowOf(web).pushEntryToHistory(page + "?server=2");
        player.onBackPressed();
        assertFalse(player.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }
}

/*
 * Checks the settings screen and two home features under Robolectric: links to the store, the
 * version taps, the language and country pickers, the rating prompt, and the home's own ad and
 * missions. openSettings reaches the preference fragment inside SettingFragment, and click presses
 * one preference and reads back what it started. Several tests change state held outside the
 * activity, such as the config, the location and stored preferences.
 */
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

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.android.apps.model.DefindKt;
import com.android.apps.repository.config.ConfigRepository;
import com.android.apps.repository.location.LocationRepository;
import com.android.apps.utils.prefs.Preferences;
import com.android.apps.utils.prefs.PreferencesExtensionsKt;
import com.android.apps.views.activities.main.MainActivity;
import com.android.apps.views.fragments.setting.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings, language, country, the rating prompt and the home's own ad and missions. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static PreferenceFragmentCompat openSettings(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.setting);
        // Both checks are needed: the preferences live in a child fragment, which may not be there
        // yet when SettingFragment is already on top.
        waitFor(() -> top(activity) instanceof SettingFragment
                && !top(activity).getChildFragmentManager().getFragments().isEmpty());
        return (PreferenceFragmentCompat) top(activity).getChildFragmentManager().getFragments().get(0);
    }

    private static String click(MainActivity activity, PreferenceFragmentCompat settings, String key) {
        settings.findPreference(key).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Share starts an ACTION_SEND, whose text is returned; the other items start a view
        // intent, so their data URI is returned. getNextStartedActivity also removes the intent,
        // so each click is read only once.
        return intent.getAction().equals(Intent.ACTION_SEND) ? intent.getStringExtra(Intent.EXTRA_TEXT) : intent.getDataString();
    }

    @Test
    public void rateShareAndMoreAppsOpenTheStoreOrItsWebPageWhenNoStoreAppIsThere() {
        MainActivity activity = startHome();
        PreferenceFragmentCompat settings = openSettings(activity);
        // With no check on resolvable activities, every start succeeds, so the store's own scheme
        // is what gets started.
        assertEquals("market://details?id=no1.anime.tv", click(activity, settings, "rate"));
        assertTrue(click(activity, settings, "share_app").endsWith("https://play.google.com/store/apps/details?id=no1.anime.tv"));
        assertEquals("market://search?q=pub:Anime Studio", click(activity, settings, "more_app"));
        ComponentName browser = new ComponentName("browser", "browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        // From here on, a start that no activity resolves throws; only the https browser is
        // registered, so rate and more apps fall back to their web pages.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("https://play.google.com/store/apps/details?id=no1.anime.tv", click(activity, settings, "rate"));
        assertEquals("https://play.google.com/store/apps/developer?id=Anime Studio", click(activity, settings, "more_app"));
    }

    @Test
    public void moreAppsIsHiddenWhenNoPublisherIsSet() {
        // The config is held outside the test, so the publisher is put back in finally whether or
        // not the assertion passes.
        ConfigRepository.getInstance().getConfig().setMoreAppPublisher("");
        try {
            assertFalse(openSettings(startHome()).findPreference("more_app").isVisible());
        } finally {
            ConfigRepository.getInstance().getConfig().setMoreAppPublisher("pub:Anime Studio");
        }
    }

    @Test
    public void versionShowsAndThreeQuickTapsOpenTheCountryPicker() {
        PreferenceFragmentCompat settings = openSettings(startHome());
        Preference version = settings.findPreference("version");
        assertEquals("1.0.0", version.getSummary());
        // Three taps in a row open the country picker; item 1 is "vn", and choosing it stores that
        // location.
        for (int i = 0; i < 3; i++) version.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("vn", picker.getListView().getAdapter().getItem(1));
        picker.getListView().performItemClick(null, 1, 1);
        assertEquals("vn", LocationRepository.getInstance(settings.requireContext()).getLocation());
    }

    @Test
    public void aLanguageChoiceRestartsTheHomeInThatLanguage() {
        MainActivity activity = startHome();
        openSettings(activity).findPreference("language").performClick();
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("English", languages.getListView().getAdapter().getItem(0));
        // Choosing the second language finishes the home and starts a new one, and the rebuilt
        // home resolves its strings in that language.
        languages.getListView().performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("Xem gần đây", home.getString(R.string.text_recently));
    }

    @Test
    public void theRatingPromptShowsOnTheConfiguredStartUntilRateNowIsPressed() {
        // Stores an open count of 2 and reruns the application's onCreate, so this start is one on
        // which the prompt is configured to show.
        PreferencesExtensionsKt.put(Preferences.INSTANCE.getDefault(), DefindKt.OPEN_APP_TIMES, 2);
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity activity = startHome();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !prompt.isShowing());
        assertEquals("market://details?id=no1.anime.tv", shadowOf(activity).getNextStartedActivity().getDataString());
        startHome();
        // After rate now, a new home shows no new dialog: the latest dialog is still the first
        // prompt.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theHomeShowsTheOwnAdAndMissionsWhereTheCountryHasThem() {
        // The own ad and missions appear for a country that has them, set here to "vn".
        LocationRepository.getInstance(RuntimeEnvironment.getApplication()).setLocation("vn");
        MainActivity activity = startHome();
        View blocks = activity.findViewById(R.id.list_block_anime);
        assertTrue(texts(blocks).containsAll(java.util.List.of("Anime TV", "Earned: 0")));
        // Install on the own ad opens the store page.
        tap(blocks, "Install");
        assertEquals("market://details?id=no1.anime.tv", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

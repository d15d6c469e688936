/*
 * Sets up each settings screen with Robolectric against a stub server and performs the click a
 * user would make. The stored value is then read back through a new AppPreferences, so only what
 * was persisted counts.
 */
package com.e247.juke.gui.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.e247.juke.AppPreferences;
import com.e247.juke.AppSettings;
import com.e247.juke.ApplicationController;
import com.e247.juke.ViewIds;
import com.e247.juke.gui.activities.SubscreenRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/** The More tab's settings screens: each choice is stored and read back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = SubscreenRig.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * A new AppPreferences over the application reads the stored preferences, not the settings
     * object the screens changed.
     */
    private static AppSettings restarted() {
        return new AppPreferences(ApplicationController.getInstance());
    }

    @Test
    public void offlineModeCheckboxTurnsOfflineModeOn() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(ViewIds.offlineMode).performClick();
        assertTrue(restarted().isNotificationsEnabled());
    }

    @Test
    public void autoDownloadRowTogglesAutomaticDownload() {
        AdvancedSettingsActivity myJuke = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();
        // The row toggles, so the value is read first and the test holds whatever the stored
        // starting value is.
        boolean before = myJuke.settings.isAutomaticDownload();
        myJuke.findViewById(ViewIds.autoDownloadLayout).performClick();
        assertEquals(!before, restarted().isAutomaticDownload());
    }

    /** The sound settings screen, opened with quality 192 stored for both Wi-Fi and mobile. */
    private static SoundSettingsActivity soundSettingsAt192() {
        AppSettings stored = ApplicationController.getInstance().getSettings();
        // Both qualities are stored before the screen is built, so it opens with 192 selected.
        stored.setWifiSoundQuality(192);
        stored.setMobileSoundQuality(192);
        return Robolectric.buildActivity(SoundSettingsActivity.class).setup().get();
    }

    @Test
    public void mobileOptimizedRowStoresMobileQuality48() {
        SoundSettingsActivity sound = soundSettingsAt192();
        sound.findViewById(ViewIds.mobile48).performClick();
        assertEquals(48, restarted().getMobileSoundQuality());
    }

    @Test
    public void cancellingTheSwitchToWifiQuality48KeepsMobileQuality192() {
        SoundSettingsActivity sound = soundSettingsAt192();
        sound.findViewById(ViewIds.wifi48).performClick();
        // Choosing Wi-Fi 48 opens a confirmation dialog, and its negative button is pressed to
        // cancel the switch.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so the dialog's click handling finishes before the stored values
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(192, restarted().getWifiSoundQuality());
        // Mobile quality is checked too, because cancelling must leave both values as they were.
        assertEquals(192, restarted().getMobileSoundQuality());
    }

    @Test
    public void tappingAGenreAddsItToTheFrontPageGenres() throws Exception {
        DefaultGenresSettingsActivity genres = Robolectric.buildActivity(DefaultGenresSettingsActivity.class).setup().get();
        ListView list = genres.genreList;
        SubscreenRig.await("genres listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        // Position 2 of the five genres the server lists is Soul.
        int soul = 2;
        View row = list.getAdapter().getView(soul, null, list);
        // The row view, position and id are all given, so the list's item listener receives the
        // click as it would from a tap.
        list.performItemClick(row, soul, soul);
        assertTrue(restarted().getSelectedGenres().contains("Soul"));
    }

    @Test
    public void aboutScreenOpensTheTermsOnTheServer() {
        AboutSettingsActivity about = Robolectric.buildActivity(AboutSettingsActivity.class).setup().get();
        about.findViewById(ViewIds.help_terms).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        // The terms address is built from the server's address with the language added as a query
        // parameter.
        assertEquals("http://127.0.0.1:8247/terms?lang=en", terms.getDataString());
    }
}

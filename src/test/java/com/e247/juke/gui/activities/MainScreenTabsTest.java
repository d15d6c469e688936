/*
 * Exercises MainActivity's tab host with the RealTabs shadows, so the framework's TabHost actually
 * launches each tab's activity group. Setup logs in through the form, binds the real
 * JukePlayerService and builds the main screen that the login starts. Deep links reach the running
 * main screen as new intents, and shownScreen reads whatever activity the current tab group shows.
 * The tests cover tab switching and re-tapping, links, volume keys, track and player actions, and
 * the download-halted notice.
 */
package com.e247.juke.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;

import com.e247.juke.AppSettings;
import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.Track;
import com.e247.juke.playback.JukePlayerService;
import com.e247.juke.sync.LibraryImpl;

import com.e247.juke.gui.activities.frontpage.FrontpageActivity;
import com.e247.juke.gui.activities.jukeworld.JukeWorldActivity;
import com.e247.juke.gui.activities.library.LibraryActivity;
import com.e247.juke.gui.activities.search.SearchActivity;
import com.e247.juke.gui.activities.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/**
 * The main screen's tabs as the program joins them, with Android's own TabHost starting each tab's group, and the
 * screens that the tabs' screens push onto them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Child.class, RealTabs.Group.class, RealTabs.Tabs.class,
        RealTabs.NoSdkSandbox.class})
public class MainScreenTabsTest {
    private StubServer server;
    private ServiceController<JukePlayerService> player;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Logs in from the login form and opens the main screen it starts, on the player service itself. */
    @Before
    public void start() throws Exception {
        server = SubscreenRig.start();
        // Called after SubscreenRig.start, so the real service's binder replaces the messenger
        // binder that start registers.
        player = SubscreenRig.playerService();
        LoginFlowTest.submitLoginForm("test@example.com", "test1234");
        // The intent the login started builds the main screen, as the app would open it.
        controller = Robolectric.buildActivity(MainActivity.class, LoginFlowTest.awaitStarted());
        main = controller.setup().get();
    }

    private void openLink(String path) {
        // newIntent hands the link to the already running main screen, as a second launch would.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(StubServer.BASE_URL + path)));
    }

    private Activity shownScreen() {
        // Takes the current tab's activity group, then the activity that group currently shows.
        return main.getCurrentGroupActivity().getCurrentActivity();
    }

    /** The main screen is closed, so no later test finds its tab groups. */
    @After
    public void stop() {
        controller.pause().stop().destroy();
        player.destroy();
        server.stop();
    }

    @Test
    public void eachTabOpensItsFirstScreenALinkOpensInTheShownTabAndTappingItAgainGoesBack() throws Exception {
        TabWidget tabs = main.tabHost.getTabWidget();
        List<Class<?>> opened = new ArrayList<>();
        // Clicking each tab in turn records the first screen its group opens; the expected list
        // fixes the tab order.
        for (int tab = 0; tab < tabs.getChildCount(); tab++) {
            tabs.getChildAt(tab).performClick();
            opened.add(shownScreen().getClass());
        }
        assertEquals(Arrays.asList(FrontpageActivity.class, SearchActivity.class, LibraryActivity.class,
                JukeWorldActivity.class, SettingsActivity.class), opened);

        // The link opens in the shown tab, which is the last one clicked, Settings.
        openLink("album/100");

        Activity album = shownScreen();
        assertEquals(AlbumActivity.class, album.getClass());
        // The numeric id from the link's path arrives as the "id" extra.
        assertEquals(100, album.getIntent().getIntExtra("id", 0));

        View shown = tabs.getChildAt(main.tabHost.getCurrentTab());
        // The re-tap is sent as a raw down and up touch pair on the shown tab's view, and is
        // expected to return that tab to its first screen.
        shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        assertEquals(SettingsActivity.class, shownScreen().getClass());
    }

    @Test
    public void aLinkWhoseIdIsNoNumberIsIgnored() {
        // "12a" does not parse as a number, so the test expects no album screen, and the first
        // tab's screen stays.
        openLink("album/12a");

        assertEquals(FrontpageActivity.class, shownScreen().getClass());
    }

    /** One press of a volume key, down and up, on the main screen and on a tab's screen, which reads its own volume. */
    @Test
    public void aVolumeKeyPressStepsTheMusicVolumeOnce() {
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        BaseActivity screen = (BaseActivity) shownScreen();
        // The screen keeps its own volume value, seeded here to match the stream.
        screen.setVolume(5);

        // One down and up press of volume-up goes to each of the two activities.
        for (Activity pressed : new Activity[] {main, screen}) {
            pressed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            pressed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        }

        // Both the stream and the screen's value are expected at 6, one step above 5.
        assertEquals(Arrays.asList(6, 6), Arrays.asList(audio.getStreamVolume(AudioManager.STREAM_MUSIC), screen.getVolume()));
    }

    @Test
    public void goToAlbumFromAnEditorialPlaylistsTrackOpensTheAlbum() throws Exception {
        openLink("playlist/300");
        ListView tracks = shownScreen().findViewById(ViewIds.trackList);
        // Data rows start after any header views, so first is the index of the first track row.
        int first = tracks.getHeaderViewsCount();
        // A row's tag is its Track once bound; waiting for it avoids reading an empty row.
        SubscreenRig.await("tracks listed", () -> tracks.getChildCount() > first && tracks.getChildAt(first).getTag() != null);
        Track track = (Track) tracks.getChildAt(first).getTag();

        ItemScreensTest.chooseFromRowMenu(tracks, first, ViewIds.goToAlbum);

        assertEquals(AlbumActivity.class, shownScreen().getClass());
        // The album extra must equal the row track's album id, parsed from its string form.
        assertEquals(Integer.parseInt(track.getAlbumId()), shownScreen().getIntent().getIntExtra("id", 0));
    }

    /** Opens album 100 in the shown tab and taps its first track: the player screen that the tap starts. */
    private PlayerActivity playTheAlbumsFirstTrack() throws Exception {
        openLink("album/100");
        ListView tracks = shownScreen().findViewById(ViewIds.trackList);
        int first = tracks.getHeaderViewsCount();
        SubscreenRig.await("tracks listed", () -> tracks.getChildCount() > first && tracks.getChildAt(first).getTag() != null);
        // A tap on a track row is expected to start the player screen, which is taken from the
        // started queue.
        tracks.performItemClick(tracks.getChildAt(first), first, tracks.getItemIdAtPosition(first));
        return Robolectric.buildActivity(PlayerActivity.class, LoginFlowTest.awaitStarted()).setup().get();
    }

    @Test
    public void playerTrackActionsAddTheTrackToMyJukeAndGoToItsArtist() throws Exception {
        PlayerActivity player = playTheAlbumsFirstTrack();
        // Waits until the cover has a click listener, so the tap below reaches it.
        SubscreenRig.await("the cover takes taps", () -> player.coverHolder != null
                && player.coverHolder.getCoverView().hasOnClickListeners());
        // Captures the static current track before the actions, to check the library and the
        // artist screen against it.
        Track track = PlayerBaseActivity.currentTrack;
        player.coverHolder.getCoverView().performClick();

        player.addToLibraryButton.performClick();

        // Polls a new LibraryImpl until it holds the track's id.
        SubscreenRig.await("the track is in MyJuke", () -> new LibraryImpl().hasTrack(track.getId()));

        player.goToArtistButton.performClick();

        assertEquals(ArtistActivity.class, shownScreen().getClass());
        assertEquals(Integer.parseInt(track.getArtistId()), shownScreen().getIntent().getIntExtra("id", 0));
        // Going to the artist is expected to close the player screen.
        assertTrue(player.isFinishing());
    }

    @Test
    public void automaticDownloadStoppedByAFullStorageLimitShowsTheHaltedNoticeAndTheWarning() throws Exception {
        // Wi-Fi, automatic download, a storage limit of 1 and album 100 in the library set up the
        // condition before the Library tab is opened.
        LoginFlowTest.connectWifi();
        AppSettings settings = ApplicationController.getInstance().getSettings();
        settings.setAutomaticDownload(true);
        settings.setMaxStorageUsage(1);
        Album polarnat = new Album();
        polarnat.setId("100");
        new LibraryImpl().addAlbum(polarnat);

        // Child 2 is the Library tab, per the order checked in the first test.
        main.tabHost.getTabWidget().getChildAt(2).performClick();
        // Advances the main looper's clock by one second, running tasks posted with delays up to
        // then.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View halted = shownScreen().findViewById(ViewIds.downloadHaltedNotification);
        SubscreenRig.await("the halted notice shows", () -> halted.getVisibility() == View.VISIBLE);
        String warning = main.getString(JukeResources.storage_limit_warning_text);
        // The warning's message is matched by prefix, so text appended after it does not matter.
        SubscreenRig.await("the storage-limit warning shows", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith(warning));
    }
}

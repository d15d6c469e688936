/*
 * Drives the JukeWorld screens as Robolectric activities against a stub server restarted for each
 * test. SubscreenRig.await polls until their asynchronous loads have filled the adapters, and only
 * then are counts asserted. The radio tests go on from the station grid to a PlayerActivity built
 * from the intent the tap started. They read the queue through the player's connection, or the
 * play state from the JukePlayerService that SubscreenRig provides.
 */
package com.e247.juke.gui.activities.jukeworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.e247.juke.ApplicationController;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.PlayerActivity;
import com.e247.juke.gui.activities.SubscreenRig;
import com.e247.juke.gui.activities.jukeworld.charts.ChartTracksActivity;
import com.e247.juke.gui.activities.jukeworld.charts.JukeWorldChartsActivity;
import com.e247.juke.gui.activities.jukeworld.genres.GenreAlbumsActivity;
import com.e247.juke.gui.activities.jukeworld.genres.GenreTracksActivity;
import com.e247.juke.playback.JukePlayerService;
import com.e247.juke.playback.PlayQueue;
import com.e247.juke.storage.Downloads;
import com.e247.juke.storage.NetworkMonitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.StubServer;

/** The JukeWorld tab against the stand-in server: the three grids, the charts, and a radio station's queue and pause. */
@RunWith(RobolectricTestRunner.class)
public class JukeWorldScreensTest {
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
     * Builds and sets up the grid screen, waits until its adapter has any entries, and returns how
     * many it holds.
     */
    private static int gridCount(Class<? extends JukeWorldGridActivity> screen) throws Exception {
        JukeWorldGridActivity grid = Robolectric.buildActivity(screen).setup().get();
        SubscreenRig.await(screen.getSimpleName() + " filled", () -> grid.adapter.getCount() > 0);
        return grid.adapter.getCount();
    }

    @Test
    public void gridsListTheGenresMixtapesAndStations() throws Exception {
        assertEquals(5, gridCount(JukeWorldGenresActivity.class));
        assertEquals(3, gridCount(JukeWorldMixtapesActivity.class));
        assertEquals(3, gridCount(JukeWorldRadioActivity.class));
    }

    @Test
    public void chartsShowTheTopThreeAndPlayTheWholeChart() throws Exception {
        JukeWorldChartsActivity charts = Robolectric.buildActivity(JukeWorldChartsActivity.class).setup().get();
        ListView tracks = charts.findViewById(ViewIds.tracks);
        ListView albums = charts.findViewById(ViewIds.albums);
        // Both lists fill asynchronously, so the test waits until each has an adapter.
        SubscreenRig.await("charts shown", () -> tracks.getAdapter() != null && albums.getAdapter() != null);
        assertEquals(3, tracks.getAdapter().getCount());
        assertEquals(3, albums.getAdapter().getCount());

        // The play button hands the player the chart, not just the rows shown on this screen.
        charts.findViewById(ViewIds.playTopTracks).performClick();

        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        ArrayList<Track> chart = play.getExtras().getParcelableArrayList("trackList");
        // Playback starts on the chart's first track, the first row listed.
        assertEquals(((Track) tracks.getAdapter().getItem(0)).getId(), ((Track) play.getExtras().getParcelable("track")).getId());
        // The chart given to the player is longer than the three rows the screen shows.
        assertEquals(true, chart.size() > 3);
    }

    /** Taps the radio screen's first station and opens the player it starts. */
    private static PlayerActivity playFirstStation() throws Exception {
        JukeWorldRadioActivity radio = Robolectric.buildActivity(JukeWorldRadioActivity.class).setup().get();
        // Waits for all three stations, so that position 0 is the first station in the server's
        // order.
        SubscreenRig.await("stations listed", () -> radio.adapter.getCount() == 3);
        // Clicks position 0 directly on the grid with no view, as a tap on the first station
        // would.
        radio.gridView.getGridView().performItemClick(null, 0, 0);
        // Built from the exact intent the tap started, so the player gets the station's extras.
        return Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aStationFromTheRadioScreenQueuesItsTracksSeedFirstEachOnce() throws Exception {
        ServiceController<JukePlayerService> service = SubscreenRig.playerService();
        PlayerActivity player = playFirstStation();
        PlayQueue[] queue = new PlayQueue[1];
        SubscreenRig.await("the station queued", () -> {
            // The queue arrives through a callback, so each poll asks again. Polling stops once
            // the reply holds at least six tracks.
            player.playerConnection.requestQueue(q -> queue[0] = q);
            return queue[0] != null && queue[0].getQueue().size() >= 6;
        });
        List<String> ids = new ArrayList<>();
        for (Track track : queue[0].getQueue()) ids.add(track.getId());
        // The current track, which is the station's seed, comes first in queue order.
        assertEquals(queue[0].getCurrentTrack().getId(), ids.get(0));
        // Sorting turns the check into one of the set of ids. A repeated or missing track would
        // make the list differ from these six distinct ids.
        Collections.sort(ids);
        assertEquals(Arrays.asList("1000", "1001", "1010", "1011", "1020", "1022"), ids);
        service.destroy();
    }

    /**
     * Opens a full list screen with a genre extra, which may be null, and counts its rows. Footer
     * views are included in the adapter count, so they are subtracted.
     */
    private static int fullListCount(Class<? extends Activity> screen, String genre) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("genre", genre);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ListView list = activity.findViewById(ViewIds.listProgressable);
        // Waits until there is at least one row beyond the footer views.
        SubscreenRig.await(screen.getSimpleName() + " filled", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void fullChartAndGenreListsShowEveryEntry() throws Exception {
        assertEquals(true, fullListCount(ChartTracksActivity.class, null) > 3);
        assertEquals(9, fullListCount(GenreTracksActivity.class, "Pop/Rock"));
        assertEquals(3, fullListCount(GenreAlbumsActivity.class, "Pop/Rock"));
    }

    @Test
    public void aStationPausedByTheUserStaysPausedWhenTheConnectionReturns() throws Exception {
        // Every media source reports a length of 180000 ms and no preparation delay, so playback
        // can start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        Downloads.logIn(StubServer.BASE_URL);
        ServiceController<JukePlayerService> service = SubscreenRig.playerService();
        PlayerActivity player = playFirstStation();
        View playPause = player.findViewById(ViewIds.play_pause);
        // Playing means the service reports playback and the play/pause button is shown selected,
        // both at the same time.
        SubscreenRig.await("the station playing", () -> service.get().isPlaying() && playPause.isSelected());

        // This click is the user's own pause.
        playPause.performClick();
        SubscreenRig.await("paused", () -> !service.get().isPlaying());
        // The connection drops (as on roaming that is not allowed) and comes back.
        NetworkMonitor monitor = ApplicationController.getInstance().getDownloadController().getNetworkMonitor();
        // The drop and the return go through the network monitor owned by the download controller.
        monitor.setActive(false);
        monitor.setActive(true);

        // Checked right after the return, with no wait, so a resume would have to be immediate to
        // be caught.
        assertFalse(service.get().isPlaying());
        service.destroy();
        // A stopped player is no longer told of a dropped connection.
        monitor.setActive(false);
    }
}

package com.e247.juke.gui.activities.jukeworld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.e247.juke.ViewIds;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.PlayerActivity;
import com.e247.juke.gui.activities.SubscreenRig;
import com.e247.juke.gui.activities.jukeworld.charts.JukeWorldChartsActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The JukeWorld tab against the stand-in server: the three grids, and the charts. */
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
        SubscreenRig.await("charts shown", () -> tracks.getAdapter() != null && albums.getAdapter() != null);
        assertEquals(3, tracks.getAdapter().getCount());
        assertEquals(3, albums.getAdapter().getCount());

        charts.findViewById(ViewIds.playTopTracks).performClick();

        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        ArrayList<Track> chart = play.getExtras().getParcelableArrayList("trackList");
        assertEquals(((Track) tracks.getAdapter().getItem(0)).getId(), ((Track) play.getExtras().getParcelable("track")).getId());
        assertEquals(true, chart.size() > 3);
    }
}

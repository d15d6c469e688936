/*
 * Fills the library through LibraryImpl or through stored TrackDownload rows. It then opens each
 * Juke-tab screen as a Robolectric activity and reads its list adapter once SubscreenRig.await
 * sees rows in it. The stub server supplies the added album's details and tracks. One test
 * switches to offline mode to check which played track can still be played.
 */
package com.e247.juke.gui.activities.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.e247.juke.ApplicationController;
import com.e247.juke.ViewIds;
import com.e247.juke.data.db.TrackDownload;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.SubscreenRig;
import com.e247.juke.sync.LibraryImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The Juke tab's library lists over an album added to the library from the stand-in server, and its played lists over stored plays. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {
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
     * Builds and sets up the screen with the given intent, which may be null, and returns its
     * adapter once it has at least one row.
     */
    private static ListAdapter list(Class<? extends Activity> screen, Intent intent, int listId) throws Exception {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ListView list = activity.findViewById(listId);
        SubscreenRig.await(screen.getSimpleName() + " filled", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter();
    }

    /**
     * For screens that need no extras and use the common list id.
     */
    private static ListAdapter list(Class<? extends Activity> screen) throws Exception {
        return list(screen, null, ViewIds.list);
    }

    /** The stored row of a track played three times, last at the given time, in quality 192. */
    private static void played(int id, String lastPlayed, String filePath) {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("_id", id);
        row.put("last_played", lastPlayed);
        row.put("total_playcount", "3");
        row.put("quality", "192");
        // The file path is stored only when one is given, so a track played without a local file
        // has no filepath entry.
        if (filePath != null) row.put("filepath", filePath);
        // Constructing the TrackDownload from the row is what stores it; the object itself is not
        // kept.
        new TrackDownload(row);
    }

    @Test
    public void listsShowTheArtistsAlbumsAndTracksOfTheLibrary() throws Exception {
        // Only the id is set. The artist, the album title and the three tracks that the screens
        // show all come from the server.
        Album polarnat = new Album();
        polarnat.setId("100");
        new LibraryImpl().addAlbum(polarnat);

        LibraryActivity menu = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        ListAdapter rows = ((ListView) menu.findViewById(ViewIds.list)).getAdapter();
        // Row 0 of the menu is not read; rows 1 to 3 carry the counts.
        assertEquals("Artists (1)|Albums (1)|Tracks (3)", ((LibraryMenuItem) rows.getItem(1)).getTitle(menu)
                + "|" + ((LibraryMenuItem) rows.getItem(2)).getTitle(menu) + "|" + ((LibraryMenuItem) rows.getItem(3)).getTitle(menu));

        ListAdapter artists = list(LibraryArtistsActivity.class);
        assertEquals(1, artists.getCount());
        ListAdapter albums = list(LibraryAlbumsActivity.class);
        assertEquals("Polarnat", ((Album) albums.getItem(0)).getSubtitle());
        assertEquals(3, list(LibraryTracksActivity.class).getCount());
        assertEquals(3, list(LibraryRecentlyAddedActivity.class).getCount());

        Intent album = new Intent(RuntimeEnvironment.getApplication(), LibraryAlbumActivity.class).putExtra("id", "100");
        ListAdapter tracks = list(LibraryAlbumActivity.class, album, ViewIds.track_list);
        // The album's tracks are listed in album order, so items 0 and 2 are its first and third
        // tracks.
        assertEquals("Første Lys", ((Track) tracks.getItem(0)).getSubtitle());
        assertEquals("Sne", ((Track) tracks.getItem(2)).getSubtitle());
    }

    @Test
    public void mostPlayedRowsShowHowOftenEachTrackWasPlayed() throws Exception {
        played(1001, "2026-12-01 12:00:00", null);

        // Renders the first row without a parent in order to read its counter, which shows the
        // stored total play count.
        View first = list(LibraryMostPlayedActivity.class).getView(0, null, null);
        assertEquals("3", ((TextView) first.findViewById(ViewIds.counter)).getText().toString());
    }

    @Test
    public void aRecentlyPlayedTrackPlaysOfflineBesideOneNeverLookedUp() throws Exception {
        // A 16-byte file is written locally so that the row for 1001 has a file path that exists.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "1001.juke");
        Files.write(file.toPath(), new byte[16]);
        played(1001, "2026-12-01 12:00:00", file.getPath());
        list(LibraryRecentlyPlayedActivity.class); // opened online, the screen looks 1001 up
        Thread.sleep(1000); // the looked-up track is cached on its own thread
        // 1002 is stored only after the online visit, so it is never looked up and has no cached
        // details.
        played(1002, "2026-12-02 12:00:00", null);
        ApplicationController.getInstance().getSettings().setOfflineMode(true);

        // Reopened offline, the screen lists only the track whose details are cached, hence the
        // wait for exactly one row.
        LibraryRecentlyPlayedActivity screen = Robolectric.buildActivity(LibraryRecentlyPlayedActivity.class).setup().get();
        SubscreenRig.await("the cached track listed", () -> screen.listView.getAdapter() != null && screen.listView.getAdapter().getCount() == 1);
        // The row view from the adapter is passed along, as a real tap would supply.
        screen.listView.performItemClick(screen.listView.getAdapter().getView(0, null, screen.listView), 0, 0);

        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArrayList<Track> queue = play.getExtras().getParcelableArrayList("trackList");
        // The player queue holds only that listed track.
        assertEquals(1, queue.size());
        assertEquals("1001", queue.get(0).getId());
    }
}

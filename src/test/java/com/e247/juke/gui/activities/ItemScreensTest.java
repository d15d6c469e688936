/*
 * Drives the playlist and create-playlist screens under Robolectric against a StubServer, and
 * reads the results both from the screens and back through PlaylistService. Each test gets a fresh
 * server from SubscreenRig.start, which is stopped afterwards. chooseFromRowMenu is shared with
 * MainScreenTabsTest for context-menu actions on track rows.
 */
package com.e247.juke.gui.activities;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.e247.juke.JukeResources;
import com.e247.juke.ViewIds;
import com.e247.juke.api.lookup.PlaylistService;
import com.e247.juke.entities.Track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The album, playlist and playlist-editing screens against the stand-in server, from their own menus and fields. */
@RunWith(RobolectricTestRunner.class)
public class ItemScreensTest {
    private StubServer server;
    /**
     * Used to set up playlists on the same server the screens use, and to check what the server
     * stored.
     */
    private final PlaylistService playlists = new PlaylistService();

    @Before
    public void start() throws Exception {
        server = SubscreenRig.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Long-presses the list's row and picks the item from the context menu that opens, as a user does. */
    static void chooseFromRowMenu(ListView list, int position, int itemId) throws InterruptedException {
        // Rows exist only once the list has laid them out, so a long-press before that would find
        // no child. getChildAt counts visible children, which match positions only while the list
        // is scrolled to the top.
        SubscreenRig.await("row " + position + " shown", () -> list.getChildCount() > position);
        list.getChildAt(position).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by id, not by position, so the order of the menu does not matter.
            if (((MenuItem) items.getItem(i)).getItemId() == itemId) {
                menu.getListView().performItemClick(null, i, i);
                // Runs the main looper so the chosen item's handler executes before this returns.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }

    private static List<String> ids(List<Track> tracks) {
        List<String> ids = new ArrayList<>();
        for (Track track : tracks) ids.add(track.getId());
        return ids;
    }

    @Test
    public void removeFromPlaylistTakesTheTrackOutAndTheListReloadsWithoutIt() throws Exception {
        // Creates a playlist of three track ids on the server; the returned id opens the screen
        // below.
        String id = playlists.createPlaylist("Aften", "", "1000,1001,1010");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistActivity.class).putExtra("id", id);
        PlaylistActivity screen = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        ListView list = screen.findViewById(ViewIds.trackList);
        SubscreenRig.await("tracks listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // Row 1 holds track 1001, the middle one of the three.
        chooseFromRowMenu(list, 1, ViewIds.remove);

        SubscreenRig.await("the list reloaded", () -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("1000", "1010"), ids(screen.tracks));
        // The uncached fetch confirms the removal reached the server, not only the screen's list.
        assertEquals(Arrays.asList("1000", "1010"), ids(playlists.fetchPlaylistUncached(id).getTracks()));
    }

    @Test
    public void aNewPlaylistNamedAsAnExistingOneShowsTheMessageAndCreatesNothing() throws Exception {
        playlists.createPlaylist("Aften", "", "1000");
        int before = playlists.getMyPlaylists().getPlaylists().size();
        CreatePlaylistActivity create = Robolectric.buildActivity(CreatePlaylistActivity.class).setup().get();
        ((EditText) create.findViewById(ViewIds.name)).setText("aften");

        create.findViewById(ViewIds.button).performClick();

        ShadowLooper.idleMainLooper();
        assertEquals(create.getString(JukeResources.notification_existing_playlist), ShadowToast.getTextOfLatestToast());
        // The count taken before shows that no playlist was added.
        assertEquals(before, playlists.getMyPlaylists().getPlaylists().size());
    }
}

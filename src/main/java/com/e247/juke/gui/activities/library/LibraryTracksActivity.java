/*
 * Lists every library track with a per-row context menu like the other library screens, querying
 * LibraryImpl directly and reloading after a removal as well. loadTrackWindow slices a copy of all
 * tracks into a window that begins at a given track and wraps to the front, using indexOfTrack to
 * find the start by id and returning null on any failure. The context menu hides album or artist
 * navigation when missing and offers add to playlist, remove, and artist or album navigation.
 */
package com.e247.juke.gui.activities.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.e247.juke.LayoutResources;
import com.e247.juke.JukeResources;
import com.e247.juke.MenuResources;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.ListPosition;
import com.e247.juke.gui.NavigationActivityGroup;
import com.e247.juke.gui.activities.AlbumActivity;
import com.e247.juke.gui.activities.ArtistActivity;
import com.e247.juke.gui.activities.BaseActivity;
import com.e247.juke.gui.activities.PlaylistPopupActivity;
import com.e247.juke.sync.LibraryImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Library screen listing all tracks from getAllTracks, reloaded on every resume.
 */
public class LibraryTracksActivity extends BaseActivity {

    private ListView listView;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.library_list_view);
        listView = (ListView) findViewById(ViewIds.list);
        titleView = (TextView) findViewById(ViewIds.listTitle);
        titleView.setText(getResources().getString(JukeResources.tracks));
        FontHelper.applyFont(titleView, "font/Bold.ttf");
        registerForContextMenu(listView);
        listView.setOnItemClickListener(new LibraryTracksItemClickListener(this));
    }

    // Up to 500 tracks starting at the given one, wrapping around to the start of the library.
    ArrayList<Track> loadTrackWindow(final Track track) {
        // Stays null if anything below throws.
        ArrayList<Track> trackList = null;
        try {
            LibraryImpl store = new LibraryImpl();
            List<Track> tracks = new ArrayList<Track>(store.getAllTracks());

            // Gives -1 when the track is not in the library, which makes subList throw and the
            // method return null; an empty library ends the same way.
            int index = this.indexOfTrack(track, tracks);

            // Example: with 600 tracks and a start at 400, to is 900, capped to 600, taking tracks
            // 400 to 599.
            int to = index + 500;
            if (to > tracks.size())
                to = tracks.size();

            trackList = new ArrayList<Track>(tracks.subList(index, to));

            // Continuing the example: 200 taken, fill is 300, to is min(400, 300) = 300, so tracks
            // 0 to 299 are appended for 500 in all.
            if (trackList.size() < 500) {
                int fill = 500 - trackList.size();
                int from = 0;
                // Capping at index keeps the wrap from reaching the start track again; with 50
                // tracks and index 10, 40 are taken, fill is 460, to is 10, giving all 50 once
                // each.
                to = index < fill ? index : fill;

                trackList.addAll(tracks.subList(from, to));
            }
        } catch (Exception e) {
            // Any exception, including the IndexOutOfBoundsException from an index of -1, yields
            // null rather than a partial list.
            trackList = null;
        }
        return trackList;
    }

    /**
     * Linear scan comparing ids with equals; returns the first match, or -1 when none matches.
     */
    private int indexOfTrack(Track track, List<Track> list) {
        for (int i = 0; i < list.size(); i++) {
            // A listed track with a null id throws NullPointerException here, which
            // loadTrackWindow's catch turns into null.
            if (list.get(i).getId().equals(track.getId()))
                return i;
        }
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadTracks();
    }

    private void reloadTracks() {
        LibraryImpl store = new LibraryImpl();
        // Taken before setAdapter, which shows the list from the top, and restored after it.
        ListPosition listPosition = saveScrollPosition(listView);
        // The adapter gets the store's list as returned, without a copy.
        LibraryTracksAdapter adapter = new LibraryTracksAdapter(this, getBaseContext(), store.getAllTracks());
        listView.setAdapter(adapter);
        restoreScrollPosition(listView, listPosition);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();

        AdapterView.AdapterContextMenuInfo contextInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        TextView titleView = (TextView) contextInfo.targetView.findViewById(ViewIds.title);
        menu.setHeaderTitle(titleView.getText().toString());

        inflater.inflate(MenuResources.library_track_menu, menu);

        // Each row's tag must be its Track for this cast and the getters below.
        Track track = (Track) contextInfo.targetView.getTag();
        if (track.getAlbum() == null) {
            menu.findItem(ViewIds.goToAlbum).setVisible(false);
        }

        if (track.getArtist() == null) {
            menu.findItem(ViewIds.goToArtist).setVisible(false);
        }

        Bundle bundle = buildTrackBundle(track);
        populateShareMenu(menu, bundle);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result;

        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // Without a pressed row carrying a Track, BaseActivity handles the item.
        if (menuInfo != null && menuInfo.targetView != null && menuInfo.targetView.getTag() != null) {

            Track track = (Track) menuInfo.targetView.getTag();

            Bundle bundle = new Bundle();
            Intent newIntent;
            NavigationActivityGroup parent = getTabGroup();

            int itemId = item.getItemId();
            if (itemId == ViewIds.addToPlaylist) {

                newIntent = new Intent(getBaseContext(), PlaylistPopupActivity.class);
                bundle.putString("addId", track.getId());
                bundle.putString("addType", "track");
                bundle.putString("title", track.getDisplayTitle());
                newIntent.putExtras(bundle);
                // Needed because the base context is not an Activity.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseContext().startActivity(newIntent);
                result = true;

            } else if (itemId == ViewIds.removeFromLibrary) {

                // Prefixing "" gives the text "null" for a null id.
                new LibraryImpl().removeTrackById("" + track.getId());
                // Queries the store again so the removed track leaves the list.
                reloadTracks();

                result = true;

            } else if (itemId == ViewIds.goToArtist) {

                newIntent = new Intent(getBaseContext(), ArtistActivity.class);
                // parseInt throws NumberFormatException on a null or non-numeric artist id.
                bundle.putInt("id", Integer.parseInt(track.getArtistId()));
                newIntent.putExtras(bundle);
                parent.pushActivity("GoToArtist", newIntent);

                result = true;

            } else if (itemId == ViewIds.goToAlbum) {

                String albumId = track.getAlbumId();
                // An album without an id consumes the click and opens nothing.
                if (albumId == null)
                    return true;

                newIntent = new Intent(getBaseContext(), AlbumActivity.class);
                bundle.putInt("id", Integer.parseInt(track.getAlbumId()));
                newIntent.putExtras(bundle);
                parent.pushActivity("GoToAlbum", newIntent);

                result = true;

            } else {
                // Item ids not handled above fall through to BaseActivity.
                result = super.onContextItemSelected(item);
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }
}

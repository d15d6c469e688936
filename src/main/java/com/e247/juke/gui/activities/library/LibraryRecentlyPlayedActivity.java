/*
 * Shows recently played tracks with a long-press menu per row. Each onResume starts a
 * LibraryRecentlyPlayedLoadTask; bindTracks then wraps the tracks field in a
 * LibraryRecentlyPlayedAdapter and keeps the scroll position across the adapter swap. The context
 * menu hides the remove entry and hides album or artist navigation for tracks without one;
 * selections add to a playlist or push an artist or album screen onto the tab group.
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

import com.e247.util.log.Logger;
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

public class LibraryRecentlyPlayedActivity extends BaseActivity {

    View progressBar;
    /**
     * Filled before bindTracks runs; the adapter reads it when it is built.
     */
    ArrayList<Track> tracks;
    ListView listView;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.library_list_view);

        progressBar = findViewById(ViewIds.progressBar);
        listView = (ListView) findViewById(ViewIds.list);
        titleView = (TextView) findViewById(ViewIds.listTitle);
        titleView.setText(getResources().getString(JukeResources.recently_played));
        FontHelper.applyFont(titleView, "font/Bold.ttf");
        // Without this, long-pressing a row would not reach onCreateContextMenu below.
        registerForContextMenu(listView);
        listView.setOnItemClickListener(new LibraryRecentlyPlayedItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starting the load on every resume refetches the list each time the screen comes back to
        // the front.
        loadTracks();
    }

    private void loadTracks() {
        new LibraryRecentlyPlayedLoadTask(this).execute();
    }

    final void bindTracks() {

        // A new adapter shows the list from the top, so the position is captured first and
        // restored after setAdapter.
        final ListPosition listPosition = saveScrollPosition(listView);
        LibraryRecentlyPlayedAdapter adapter = new LibraryRecentlyPlayedAdapter(this, getBaseContext(), tracks);
        listView.setAdapter(adapter);

        restoreScrollPosition(listView, listPosition);
    }

    /* Menu */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();

        // Rows of a ListView report an AdapterContextMenuInfo, whose targetView is the pressed
        // row.
        AdapterView.AdapterContextMenuInfo contextInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;

        TextView titleView = (TextView) contextInfo.targetView.findViewById(ViewIds.title);
        menu.setHeaderTitle(titleView.getText().toString());

        inflater.inflate(MenuResources.library_track_menu, menu);

        // The cast needs each row's tag to be its Track; a null tag would fail on getAlbum.
        Track track = (Track) contextInfo.targetView.getTag();
        if (track.getAlbum() == null) {
            menu.findItem(ViewIds.goToAlbum).setVisible(false);
        }

        if (track.getArtist() == null) {
            menu.findItem(ViewIds.goToArtist).setVisible(false);
        }
        // Removal is not offered for recently played tracks.
        MenuItem removeitem = menu.findItem(ViewIds.removeFromLibrary);
        removeitem.setVisible(false);

        // Share entries are built from a bundle describing the pressed track.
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
            // Only the artist and album branches use the tab group.
            NavigationActivityGroup parent = getTabGroup();

            int itemId = item.getItemId();
            if (itemId == ViewIds.addToPlaylist) {
                newIntent = new Intent(getBaseContext(), PlaylistPopupActivity.class);
                bundle.putString("addId", track.getId());
                bundle.putString("addType", "track");
                bundle.putString("title", track.getDisplayTitle());
                newIntent.putExtras(bundle);
                // The base context is not an Activity, so starting the popup from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseContext().startActivity(newIntent);
                result = true;
            } else if (itemId == ViewIds.removeFromLibrary) {
                Logger.error("LibraryRecentlyPlayedActivity", "Remove this _id:" + menuInfo.id);

                new LibraryImpl().removeTrackById("" + track.getId());
                bindTracks();

                result = true;
            } else if (itemId == ViewIds.goToArtist) {
                newIntent = new Intent(getBaseContext(), ArtistActivity.class);
                // parseInt throws NumberFormatException on a null or non-numeric artist id; the
                // menu hid this entry only when getArtist is null.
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
    /* End Menu */
}

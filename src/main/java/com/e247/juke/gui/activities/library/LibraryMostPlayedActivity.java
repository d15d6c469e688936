/*
 * Shows the most played tracks in the shared library list layout under a bold title, with a
 * long-press menu on each row. Each onResume starts a LibraryMostPlayedLoadTask, and bindTracks
 * wraps the tracks field in a MostPlayedTrackAdapter while keeping the list's scroll position. The
 * context menu reads the row's Track from its view tag, hides the remove entry, and hides album or
 * artist navigation when the track has none. Chosen entries open the playlist popup in a new task
 * or push an artist or album screen onto the tab group.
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

/**
 * Library screen listing the most played tracks; rows are filled by a load task and then bound by
 * bindTracks.
 */
public class LibraryMostPlayedActivity extends BaseActivity {

    View progressBar;
    /**
     * Set before bindTracks binds the adapter; the activity itself never assigns it.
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
        titleView.setText(getResources().getString(JukeResources.most_listened));
        FontHelper.applyFont(titleView, "font/Bold.ttf");
        // Without this, long-pressing a row would not reach onCreateContextMenu below.
        registerForContextMenu(listView);
        listView.setOnItemClickListener(new LibraryMostPlayedItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than only in onCreate refetches the list each time the screen comes
        // back to the front.
        loadTracks();
    }

    private void loadTracks() {
        new LibraryMostPlayedLoadTask(this).execute();
    }

    final void bindTracks() {
        // A new adapter shows the list from the top, so the position is taken first and put back
        // after setAdapter.
        final ListPosition listPosition = saveScrollPosition(listView);

        MostPlayedTrackAdapter adapter = new MostPlayedTrackAdapter(this, getBaseContext(), tracks);
        listView.setAdapter(adapter);

        restoreScrollPosition(listView, listPosition);
    }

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

        // The cast needs each row's tag to be its Track; a null tag would fail on getAlbum below.
        Track track = (Track) contextInfo.targetView.getTag();
        if (track.getAlbum() == null) {
            menu.findItem(ViewIds.goToAlbum).setVisible(false);
        }

        if (track.getArtist() == null) {
            menu.findItem(ViewIds.goToArtist).setVisible(false);
        }
        // Removal is not offered for most played tracks.
        MenuItem removeitem = menu.findItem(ViewIds.removeFromLibrary);
        removeitem.setVisible(false);

        Bundle bundle = buildTrackBundle(track);
        populateShareMenu(menu, bundle);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result;
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // When there is no pressed row or it carries no Track, the item goes to BaseActivity's
        // handler.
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
                // The base context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
                // to start the popup from it.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseContext().startActivity(newIntent);
                result = true;
            } else if (itemId == ViewIds.removeFromLibrary) {
                Logger.error("LibraryMostPlayedActivity", "Remove this _id:" + menuInfo.id);

                // Prefixing "" turns a null id into the text "null" rather than passing null.
                new LibraryImpl().removeTrackById("" + track.getId());
                bindTracks();

                result = true;
            } else if (itemId == ViewIds.goToArtist) {
                newIntent = new Intent(getBaseContext(), ArtistActivity.class);
                // Integer.parseInt throws NumberFormatException for a null or non-numeric artist
                // id; the menu hid this entry only when getArtist is null.
                bundle.putInt("id", Integer.parseInt(track.getArtistId()));
                newIntent.putExtras(bundle);
                parent.pushActivity("GoToArtist", newIntent);

                result = true;
            } else if (itemId == ViewIds.goToAlbum) {
                String albumId = track.getAlbumId();
                // A track with an album but no album id consumes the click without navigating.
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

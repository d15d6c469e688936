/*
 * Shows recently added library tracks with a per-row context menu. Unlike the other list screens,
 * reloadTracks queries LibraryImpl directly on each onResume and after a removal, with no load
 * task or progress bar. It keeps an ArrayList copy in tracks for RecentlyAddedClickListener and
 * gives the adapter the list as returned. The context menu hides album or artist navigation when
 * the track lacks one, and selections add to a playlist, remove the track and reload, or push an
 * artist or album screen.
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
import java.util.List;

public class LibraryRecentlyAddedActivity extends BaseActivity {
    /**
     * Set by reloadTracks before the adapter is attached, so no row can be clicked while it is
     * still null.
     */
    ArrayList<Track> tracks;
    private ListView listView;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.library_list_view);
        listView = (ListView) findViewById(ViewIds.list);
        titleView = (TextView) findViewById(ViewIds.listTitle);
        titleView.setText(getResources().getString(JukeResources.recently_added));
        FontHelper.applyFont(titleView, "font/Bold.ttf");
        registerForContextMenu(listView);
        listView.setOnItemClickListener(new RecentlyAddedClickListener(this));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the list matches the store each time the screen comes back.
        reloadTracks();
    }

    private void reloadTracks() {

        LibraryImpl store = new LibraryImpl();
        // A blocking call on the UI thread; the list is bound as soon as it returns.
        List<Track> tracksList = store.getRecentlyAddedTracks();
        // Copied into an ArrayList because the click listener passes it to putParcelableArrayList,
        // which needs that type.
        tracks = new ArrayList<Track>(tracksList);
        // Taken before setAdapter, which shows the list from the top, and restored after it.
        ListPosition listPosition = saveScrollPosition(listView);
        LibraryRecentlyAddedAdapter adapter = new LibraryRecentlyAddedAdapter(this, getBaseContext(), tracksList);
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
        // Remove stays visible here, unlike on the most played and recently played screens.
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
                Logger.error("LibraryRecentlyAddedActivity", "Remove this _id:" + menuInfo.id);

                // Prefixing "" gives the text "null" for a null id.
                new LibraryImpl().removeTrackById("" + track.getId());
                // Queries the store again so the removed track leaves both the adapter and the
                // tracks copy.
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

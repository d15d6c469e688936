/*
 * Shows the user's playlists in the shared library list layout and lets a long-press remove one.
 * Each onResume sets a static resumed flag and starts a PlaylistsLoadTask with the progress bar;
 * showPlaylists binds a list only while that flag is true, so a list handed in after onPause
 * leaves the view untouched. The remove entry runs a PlaylistsRefreshCallback for the pressed
 * playlist unless isOfflineBlocked stops it.
 */
package com.e247.juke.gui.activities.library;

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
import com.e247.juke.api.lookup.PlaylistService;
import com.e247.juke.entities.Playlist2;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.ListPosition;
import com.e247.juke.gui.activities.BaseActivity;

import java.util.List;

public class LibraryPlaylistsActivity extends BaseActivity {

    /**
     * Static, so every instance shares one flag; onResume sets it and onPause clears it.
     */
    private static boolean resumed = false;
    private ListView listView;
    private TextView titleView;
    private View progressBar;
    PlaylistService playlistStore = new PlaylistService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.library_list_view);

        progressBar = findViewById(ViewIds.progressBar);
        listView = (ListView) findViewById(ViewIds.list);
        titleView = (TextView) findViewById(ViewIds.listTitle);
        titleView.setText(getResources().getString(JukeResources.playlists));
        FontHelper.applyFont(titleView, "font/Bold.ttf");
        registerForContextMenu(listView);
        listView.setOnItemClickListener(new PlaylistClickListener(this));
    }

    @Override
    public void onResume() {
        // Set before the load starts below, so a result delivered from that load already finds the
        // flag true.
        resumed = true;
        super.onResume();
        loadPlaylists();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    final void loadPlaylists() {
        // The task receives the progress bar inside a View array.
        new PlaylistsLoadTask(this).execute2(new View[]{progressBar});
    }

    public void showPlaylists(List<Playlist2> playlists) {
        // A list arriving while paused is dropped; the next onResume loads again.
        if (!resumed) {
            return;
        }

        PlaylistsAdapter playlistsAdapter = new PlaylistsAdapter(this, getBaseContext(), 0, playlists);
        // Taken before setAdapter, which starts the list at the top, and restored after it.
        ListPosition listPosition = saveScrollPosition(listView);
        listView.setAdapter(playlistsAdapter);
        restoreScrollPosition(listView, listPosition);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();

        AdapterView.AdapterContextMenuInfo contextInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;

        TextView titleView = (TextView) contextInfo.targetView.findViewById(ViewIds.title);
        menu.setHeaderTitle(titleView.getText().toString());

        inflater.inflate(MenuResources.library_playlist_menu, menu);

        // The cast needs each row's tag to be its Playlist2.
        Playlist2 playlist = (Playlist2) contextInfo.targetView.getTag();
        Bundle bundle = buildPlaylistBundle(playlist);
        populateShareMenu(menu, bundle);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        boolean result;
        // Without a pressed row carrying a playlist, BaseActivity handles the item.
        if (menuInfo != null && menuInfo.targetView != null && menuInfo.targetView.getTag() != null) {
            Playlist2 playlist = (Playlist2) menuInfo.targetView.getTag();
            int itemId = item.getItemId();
            if (itemId == ViewIds.remove) {
                // When offline use blocks the action, the click is consumed and nothing is
                // removed.
                if (isOfflineBlocked())
                    return true;

                // The playlist id goes to a callback task that also gets the progress bar.
                new PlaylistsRefreshCallback(this, playlist.getId()).execute2(new View[]{progressBar});
                result = true;
            } else {
                result = super.onContextItemSelected(item);
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }
}

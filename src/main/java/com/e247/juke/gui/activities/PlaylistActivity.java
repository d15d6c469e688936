/*
 * Shows one playlist's title and tracks. On each resume the playlist id is read from the intent
 * and the playlist is loaded by PlaylistLoadTask. showPlaylist rebuilds the list while keeping the
 * scroll position when the same playlist is shown again. A long press offers a share menu and a
 * remove action that runs RemoveTrackTask on the pressed row's position.
 */
package com.e247.juke.gui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.e247.juke.LayoutResources;
import com.e247.juke.MenuResources;
import com.e247.juke.ViewIds;
import com.e247.juke.api.lookup.PlaylistService;
import com.e247.juke.entities.Playlist2;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.ListPosition;

import java.util.ArrayList;

public class PlaylistActivity extends BaseActivity
{
    ArrayList<Track> tracks;

    String playlistId;
    
    private String lastPlaylistId;
    
    private ListView trackListView;

    private LinearLayout loadingView;

    private TextView titleView;

    private final String logTag = "PlaylistActivity";

    PlaylistService playlistRepository = new PlaylistService();   
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.playlist_list);

        this.trackListView = (ListView) findViewById(ViewIds.trackList);
        this.loadingView = (LinearLayout) findViewById(ViewIds.progressBar);
        this.titleView = (TextView) findViewById(ViewIds.playlistTitle);

        FontHelper.applyFont(titleView,
                "font/Bold.ttf");

        registerForContextMenu(this.trackListView);

        trackListView.setOnItemClickListener(new PlaylistItemClickListener2(this));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            Bundle extras = getIntent().getExtras();
            // If reading the extras throws, playlistId keeps whatever value it had before, so an
            // earlier id may be loaded again.
            this.playlistId = extras.getString("id");
        }
        catch (Exception e)
        {
            Log.e(logTag, "Invalid bundle sent to activity...");
        }

        // Without an id the screen is cleared through onAccessDenied instead of loading anything.
        if (this.playlistId == null)
        {
            onAccessDenied();
        }
        else
        {
            loadPlaylist(playlistId);
        }
    }

    void loadPlaylist(String id)
    {
        new PlaylistLoadTask(this, id).execute2(new View[] { loadingView });
    }
    
    void showPlaylist(Playlist2 playlist)
    {
        this.titleView.setText(playlist.getTitle());
        this.tracks = (ArrayList) playlist.getTracks();
        // The position is saved before the adapter is replaced, because setting a new adapter
        // resets the list's scroll.
        ListPosition currentPosition = this.saveScrollPosition(
                this.trackListView);
        PlaylistTrackAdapter adapter = new PlaylistTrackAdapter(this,
                this.getBaseContext(), tracks);
        trackListView.setAdapter(adapter);
        // When the check fails, the new adapter leaves the list at the top. lastPlaylistId is
        // updated afterwards, so the next reload compares against the playlist just shown.
        if (this.playlistId == this.lastPlaylistId)
        {
            this.restoreScrollPosition(this.trackListView, currentPosition);
        }
        this.lastPlaylistId = this.playlistId;
    }

    @Override
    protected void onAccessDenied()
    {
        this.titleView.setText("");
        trackListView.setAdapter(null);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
            ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);

        MenuInflater inflater = getMenuInflater();

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The menu header reuses the title text of the pressed row.
        TextView titleView = (TextView) info.targetView.findViewById(ViewIds.title);
        menu.setHeaderTitle(titleView.getText().toString());
        inflater.inflate(
                MenuResources.library_playlist_track_menu,
                menu);

        // The share entries are built from the Track stored as the row's tag.
        populateShareMenu(menu, buildTrackBundle((Track) info.targetView.getTag()));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (info != null && info.targetView != null
                && info.targetView.getTag() != null)
        {
            if (item.getItemId() == ViewIds.remove)
            {
                // Offline, the remove item is consumed by returning true and nothing is removed.
                if (isOfflineBlocked())
                {
                    return true;
                }
                // The adapter position is used directly as the track's index in the playlist.
                int trackIndex = info.position;
                new RemoveTrackTask(this, trackIndex).execute();
                return true;
            }
        }
        return super.onContextItemSelected(item);
    }
}

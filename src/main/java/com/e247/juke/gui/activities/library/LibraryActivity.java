/*
 * Shows the library's top-level menu of seven entries, each opening a library list screen, along
 * with a horizontal bar that reports download progress. onCreate builds the menu list and adapter
 * once. Each onResume refreshes the player connection and recounts entries: it reads the cached
 * playlist count synchronously and starts LibraryTrackCountTask for the rest. Only the first four
 * entries get a count source built on this activity. Download callbacks switch between showing the
 * progress bar, showing a halted notice, and hiding both.
 */
package com.e247.juke.gui.activities.library;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.e247.juke.DrawableResources;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.api.lookup.PlaylistService;
import com.e247.juke.entities.PlaylistGroup;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LibraryActivity extends BaseActivity {
    /**
     * Cached playlist count; refreshCounts replaces it only when a cached playlist group with a
     * non-null list exists, otherwise the previous value stays.
     */
    int libraryCount;
    /**
     * Kept as a field so refreshCounts can call notifyDataSetChanged and redraw the rows after the
     * counts change.
     */
    ArrayAdapter<LibraryMenuItem> adapter;
    private LinearLayout progressBarLayout;
    private LinearLayout downloadHaltedLayout;
    private TextView progressText;
    private TextView durationText;
    private ProgressBar progressBar;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.library_list_view);
        ListView listView = findViewById(ViewIds.list);
        titleView = findViewById(ViewIds.listTitle);
        // The top-level menu shows no title, so the shared list layout's title view is hidden.
        titleView.setVisibility(View.GONE);
        progressBarLayout = findViewById(ViewIds.progressBarHorizontalLinearLayout);
        downloadHaltedLayout = findViewById(ViewIds.downloadHaltedNotification);
        FontHelper.applyFont(progressBarLayout, "font/Condensed.ttf");
        FontHelper.applyFont(downloadHaltedLayout, "font/Bold.ttf");
        progressText = findViewById(ViewIds.progressBarHorizontalTextProgress);
        durationText = findViewById(ViewIds.progressBarHorizontalTextDuration);
        progressBar = findViewById(ViewIds.progressBarHorizontal);
        List<LibraryMenuItem> items = new ArrayList<LibraryMenuItem>();
        // Each entry pairs a label, an icon and a target activity class; the order of the adds is
        // the order of the rows in the list.
        items.add(new LibraryMenuItem(JukeResources.playlists, DrawableResources.myjuke_playlist, LibraryPlaylistsActivity.class, new LibraryCountSource(this)));
        items.add(new LibraryMenuItem(JukeResources.artists, DrawableResources.artists_icon, LibraryArtistsActivity.class, new LibraryActivityArtistCount(this)));
        items.add(new LibraryMenuItem(JukeResources.albums, DrawableResources.albums_icon, LibraryAlbumsActivity.class, new LibraryActivityAlbumCount(this)));
        items.add(new LibraryMenuItem(JukeResources.tracks, DrawableResources.tracks_icon, LibraryTracksActivity.class, new LibraryActivityTrackCount(this)));
        // Recently played, recently added and most listened are built without a count source.
        items.add(new LibraryMenuItem(JukeResources.recently_played, DrawableResources.recently_played_icon, LibraryRecentlyPlayedActivity.class));
        items.add(new LibraryMenuItem(JukeResources.recently_added, DrawableResources.recently_added_icon, LibraryRecentlyAddedActivity.class));
        items.add(new LibraryMenuItem(JukeResources.most_listened, DrawableResources.mostly_played_icon, LibraryMostPlayedActivity.class));
        adapter = new LibraryMenuAdapter(this, this, 0, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LibraryMenuItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        playerConnection.refresh(500);
        refreshCounts();
    }

    @Override
    public void onDownloadProgress(int current, int total) {
        super.onDownloadProgress(current, total);
        // Equal values, including 0 of 0, mean the queue has finished, so both the bar and the
        // halted notice are hidden.
        if (total == current) {
            progressBarLayout.setVisibility(View.GONE);
            downloadHaltedLayout.setVisibility(View.GONE);
        } else if (current > total) {
            progressBarLayout.setVisibility(View.GONE);
            downloadHaltedLayout.setVisibility(View.VISIBLE);
        } else {
            downloadHaltedLayout.setVisibility(View.GONE);
            progressBarLayout.setVisibility(View.VISIBLE);
            // current is zero-based, so the label shows it plus one: current 2 of total 5 displays
            // "3" and "5" while the bar sits at 2 of 5.
            progressText.setText(Integer.toString(current + 1));
            durationText.setText(Integer.toString(total));
            progressBar.setMax(total);
            progressBar.setProgress(current);
        }
    }

    private void refreshCounts() {
        PlaylistService playlistService = new PlaylistService();
        PlaylistGroup playlistGroup = playlistService.getCachedMyPlaylists();
        if (playlistGroup != null && playlistGroup.getPlaylists() != null) {
            libraryCount = playlistGroup.getPlaylists().size();
        }
        // Redraws the rows at once with the cached playlist count, before the background task
        // finishes.
        adapter.notifyDataSetChanged();
        // The task reuses the same PlaylistService instance and is started with an empty view
        // array.
        new LibraryTrackCountTask(this, playlistService).execute2(new View[0]);
    }
}

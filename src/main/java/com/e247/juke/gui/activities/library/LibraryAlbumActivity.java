/*
 * Lists the tracks of one library album, identified by the "id" string extra, sorted with
 * TrackNumberComparator under the album's subtitle. Each onResume rereads the id and rebuilds the
 * list from LibraryImpl; a null or empty id shows an error toast instead. Long-pressing a row
 * opens a context menu built from the Track stored as the row view's tag. The menu offers add to
 * playlist, removal from the library, navigation to the track's artist or album, and share
 * entries. Removal rereads the album and rebuilds the list, and the scroll position is kept
 * because the album id has not changed.
 */
package com.e247.juke.gui.activities.library;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.e247.util.log.Logger;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.MenuResources;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.ListPosition;
import com.e247.juke.gui.NavigationActivityGroup;
import com.e247.juke.gui.activities.AlbumActivity;
import com.e247.juke.gui.activities.ArtistActivity;
import com.e247.juke.gui.activities.BaseActivity;
import com.e247.juke.gui.activities.PlaylistPopupActivity;
import com.e247.juke.sync.LibraryImpl;
import com.e247.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LibraryAlbumActivity extends BaseActivity {
    private ListView trackList;
    private TextView artistNameView;
    private String albumId;
    /**
     * Album id used by the previous reloadTracks call; the scroll position is restored only when
     * it matches the current one.
     */
    private String lastAlbumId;
    /**
     * Copy of the displayed tracks in sorted order, replaced on every reload.
     */
    ArrayList<Track> tracks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.library_album);
        trackList = findViewById(ViewIds.track_list);
        artistNameView = findViewById(ViewIds.artist_name);
        FontHelper.applyFont(artistNameView, "font/Bold.ttf");
        // Without this registration, long presses on rows would never reach onCreateContextMenu.
        registerForContextMenu(trackList);
        trackList.setOnItemClickListener(new LibraryAlbumItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any exception here, such as missing extras, is logged and leaves albumId at its
            // previous value, which is null on the first resume.
            albumId = getIntent().getExtras().getString("id");
        } catch (Exception e) {
            Log.e("LibraryAlbumActivity", "Invalid bundle sent to activity...");
        }
        // A null or empty id skips loading entirely, so the list keeps whatever it last showed.
        if (StringUtils.isEmpty(albumId)) {
            toaster.showToast(JukeResources.error);
        } else {
            reloadTracks();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        TextView label = info.targetView.findViewById(ViewIds.title);
        menu.setHeaderTitle(label.getText().toString());
        inflater.inflate(MenuResources.library_track_menu, menu);
        // Rows must carry their Track as the view tag; the go-to items are hidden when the
        // matching id is blank, so a blank id never reaches the navigation branches.
        Track track = (Track) info.targetView.getTag();
        if (StringUtils.isBlank(track.getAlbumId())) {
            menu.findItem(ViewIds.goToAlbum).setVisible(false);
        }
        if (StringUtils.isBlank(track.getArtistId())) {
            menu.findItem(ViewIds.goToArtist).setVisible(false);
        }

        inflateShareMenu(menu, buildTrackBundle(track));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        boolean result = true;
        // Only rows tagged with a Track are handled here; anything else goes to the base class.
        if (info != null && info.targetView != null && info.targetView.getTag() != null) {
            Track track = (Track) info.targetView.getTag();
            Bundle bundle = new Bundle();
            NavigationActivityGroup tabGroup = getTabGroup();
            int id = item.getItemId();
            if (id == ViewIds.addToPlaylist) {
                Intent playlistPopup = new Intent(getBaseContext(), PlaylistPopupActivity.class);
                bundle.putString("addId", track.getId());
                bundle.putString("addType", "track");
                bundle.putString("title", track.getDisplayTitle());
                playlistPopup.putExtras(bundle);
                playlistPopup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // launching from context not activity
                getBaseContext().startActivity(playlistPopup);
            } else if (id == ViewIds.removeFromLibrary) {
                Logger.debug("LibraryAlbumActivity", "Remove this _id:" + info.id);
                LibraryImpl library = new LibraryImpl();
                // Removal is by the track's id as a string and is followed by a full reload, so
                // the row disappears.
                library.removeTrackById("" + track.getId());
                reloadTracks();
            } else if (id == ViewIds.goToArtist) {
                // Artist and album ids are stored as strings but passed on as int extras, so they
                // must parse as decimal integers.
                Logger.debug("LibraryAlbumActivity", "Artist id: " + Integer.parseInt(track.getArtistId()));
                Intent intent = new Intent(getBaseContext(), ArtistActivity.class);
                bundle.putInt("id", Integer.parseInt(track.getArtistId()));
                intent.putExtras(bundle);
                tabGroup.pushActivity("GoToArtist", intent);
            } else if (id == ViewIds.goToAlbum) {
                if (track.getAlbumId() == null) {
                    // A null album id returns true, which treats the selection as handled without
                    // navigating.
                    return result;
                }

                Intent intent = new Intent(getBaseContext(), AlbumActivity.class);
                bundle.putInt("id", Integer.parseInt(track.getAlbumId()));
                intent.putExtras(bundle);
                tabGroup.pushActivity("GoToAlbum", intent);
            } else {
                result = super.onContextItemSelected(item);
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    private void reloadTracks() {
        List<Track> tracks = new ArrayList<Track>();
        LibraryImpl library = new LibraryImpl();
        Album album = library.getAlbum(albumId);
        if (album != null) {
            artistNameView.setText(album.getSubtitle());
            tracks = album.getTracks();
            // Sorts the list returned by getTracks in place; a missing album leaves an empty list
            // and the previous artist text.
            Collections.sort(tracks, new TrackNumberComparator(this));
        }
        this.tracks = new ArrayList<Track>(tracks);
        // The position is read from the old adapter before it is replaced.
        ListPosition position = saveScrollPosition(trackList);
        LibraryAlbumTracksAdapter adapter = new LibraryAlbumTracksAdapter(this, getBaseContext(), tracks);
        trackList.setAdapter(adapter);
        // Example: after a track is removed, albumId still equals lastAlbumId, so the list returns
        // to its scroll point; opening a different album starts at the top.
        if (albumId.equals(lastAlbumId)) {
            restoreScrollPosition(trackList, position);
        }
        lastAlbumId = albumId;
    }
}

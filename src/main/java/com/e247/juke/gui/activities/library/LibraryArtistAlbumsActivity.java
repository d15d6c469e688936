/*
 * Shows the library albums of one artist, identified by the int "id" extra, with the artist's name
 * as the title. Each onResume rereads the id: 0 counts as missing and produces an error toast,
 * otherwise the artist is looked up in LibraryImpl and its albums fill the list. A row's context
 * menu reuses the album-track menu layout, relabels one item as removal from the library and hides
 * go-to-artist. Choosing removal deletes the album and reloads. Taps go to
 * LibraryArtistAlbumsItemClickListener along with the current tab group.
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

import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.MenuResources;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.Artist;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.ListPosition;
import com.e247.juke.gui.NavigationActivityGroup;
import com.e247.juke.gui.activities.BaseActivity;
import com.e247.juke.gui.activities.PlaylistPopupActivity;
import com.e247.juke.sync.LibraryImpl;

import java.util.ArrayList;
import java.util.List;

public class LibraryArtistAlbumsActivity extends BaseActivity {
    /**
     * 0 means no artist; it is set by the constructor and overwritten from the intent on each
     * resume.
     */
    int artistId;
    private ListView listView;
    private TextView titleView;
    /**
     * Starts at 0, so the first load of a nonzero artist id does not restore a scroll position.
     */
    private int lastArtistId;

    public LibraryArtistAlbumsActivity() {
        artistId = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.library_list_view);
        NavigationActivityGroup tabGroup = getTabGroup();
        listView = findViewById(ViewIds.list);
        titleView = findViewById(ViewIds.listTitle);
        FontHelper.applyFont(titleView, "font/Bold.ttf");
        registerForContextMenu(listView);
        // The tab group is captured once here and handed to the click listener.
        listView.setOnItemClickListener(new LibraryArtistAlbumsItemClickListener(this, tabGroup));
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Bundle.getInt returns 0 when the key is absent, which the check below treats as an
            // error; an exception, such as one caused by null extras, keeps the previous id.
            artistId = getIntent().getExtras().getInt("id");
        } catch (Exception e) {
            Log.e("LibraryArtistAlbumsActivity", "Invalid bundle sent to activity...");
        }
        if (artistId == 0) {
            toaster.showToast(JukeResources.error);
        } else {
            reloadAlbums();
        }
    }

    private void reloadAlbums() {
        List<Album> albums = new ArrayList<>();
        LibraryImpl library = new LibraryImpl();
        // Library lookups take the artist id as a string.
        Artist artist = library.getArtist("" + artistId);
        if (artist != null) {
            titleView.setText(artist.getName());
            // If no artist is found, the list is empty and the title stays as it was.
            albums = artist.getAlbums();
        }
        ListPosition position = saveScrollPosition(listView);
        LibraryArtistAlbumsAdapter adapter = new LibraryArtistAlbumsAdapter(this, getBaseContext(), 0, albums);
        listView.setAdapter(adapter);
        // Example: after an album is removed, artistId still equals lastArtistId, so the scroll
        // returns to its spot; switching artists starts at the top.
        if (artistId == lastArtistId) {
            restoreScrollPosition(listView, position);
        }
        lastArtistId = artistId;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        TextView label = info.targetView.findViewById(ViewIds.title);
        menu.setHeaderTitle(label.getText().toString());
        inflater.inflate(MenuResources.album_track_menu, menu);
        // The shared menu's add-or-remove item is relabelled as removal, since every album listed
        // here came from the library.
        menu.findItem(ViewIds.addOrRemoveInLibrary).setTitle(JukeResources.remove_from_library);
        // Go-to-artist is hidden because this screen already belongs to that artist.
        menu.findItem(ViewIds.goToArtist).setVisible(false);

        Album album = (Album) info.targetView.getTag();
        inflateShareMenu(menu, buildAlbumBundle(album));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        boolean result = true;
        if (info != null && info.targetView != null && info.targetView.getTag() != null) {
            Album album = (Album) info.targetView.getTag();
            Bundle bundle = new Bundle();
            int id = item.getItemId();
            if (id == ViewIds.addToPlaylist) {
                Intent playlistPopup = new Intent(getBaseContext(), PlaylistPopupActivity.class);
                bundle.putString("addId", album.getId());
                bundle.putString("addType", "album");
                bundle.putString("title", album.getDisplayTitle());
                bundle.putString("title", album.getDisplayTitle());
                playlistPopup.putExtras(bundle);
                playlistPopup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // launching from context not activity
                getBaseContext().startActivity(playlistPopup);
            } else if (id == ViewIds.addOrRemoveInLibrary) {
                LibraryImpl library = new LibraryImpl();
                library.removeAlbum(album);
                reloadAlbums();
            } else {
                result = super.onContextItemSelected(item);
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }
}

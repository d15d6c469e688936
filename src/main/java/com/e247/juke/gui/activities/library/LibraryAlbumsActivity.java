/*
 * Lists every album in the local library under a bold "albums" title and reloads the list from
 * LibraryImpl on each resume. Taps are handled by LibraryAlbumsItemClickListener. Long-pressing
 * opens a context menu built from the Album stored as the row's tag. From that menu the user can
 * add the album to a playlist, remove it from the library, jump to its artist, or share it.
 * Removal rebuilds the adapter and keeps the scroll position.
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
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.MenuResources;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Album;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.ListPosition;
import com.e247.juke.gui.NavigationActivityGroup;
import com.e247.juke.gui.activities.ArtistActivity;
import com.e247.juke.gui.activities.BaseActivity;
import com.e247.juke.gui.activities.PlaylistPopupActivity;
import com.e247.juke.sync.LibraryImpl;

import java.util.List;

public class LibraryAlbumsActivity extends BaseActivity {
    private ListView listView;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.library_list_view);
        listView = findViewById(ViewIds.list);
        titleView = findViewById(ViewIds.listTitle);
        FontHelper.applyFont(titleView, "font/Bold.ttf");
        titleView.setText(getResources().getString(JukeResources.albums));
        registerForContextMenu(listView);
        listView.setOnItemClickListener(new LibraryAlbumsItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means the list reflects the library's current contents each
        // time the screen returns.
        reloadAlbums();
    }

    public void reloadAlbums() {
        LibraryImpl library = new LibraryImpl();
        List<Album> albums = library.getAllAlbums();
        // Unlike the single-album screen, the position is restored unconditionally, with no id
        // comparison.
        ListPosition position = saveScrollPosition(listView);
        LibraryAlbumsAdapter adapter = new LibraryAlbumsAdapter(this, getBaseContext(), 0, albums);
        listView.setAdapter(adapter);
        restoreScrollPosition(listView, position);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        Logger.debug("LibraryAlbumActivity", "Create context menu for view with id: " + v.getId());
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The header text comes from the row's artist view, and the row's tag must be an Album
        // because the share bundle is built from it.
        TextView label = info.targetView.findViewById(ViewIds.artist);
        menu.setHeaderTitle(label.getText().toString());
        inflater.inflate(MenuResources.search_album_remove, menu);

        Album album = (Album) info.targetView.getTag();
        inflateShareMenu(menu, buildAlbumBundle(album));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        boolean result = true;
        // Only rows tagged with an Album are handled; others fall through to the base class.
        if (info != null && info.targetView != null && info.targetView.getTag() != null) {
            Bundle bundle = new Bundle();
            NavigationActivityGroup tabGroup = getTabGroup();
            Album album = (Album) info.targetView.getTag();
            int id = item.getItemId();
            if (id == ViewIds.addToPlaylistAlbum) {
                Intent playlistPopup = new Intent(getBaseContext(), PlaylistPopupActivity.class);
                bundle.putString("addId", album.getId());
                bundle.putString("addType", "album");
                bundle.putString("title", album.getDisplayTitle());
                bundle.putString("title", album.getDisplayTitle());
                playlistPopup.putExtras(bundle);
                playlistPopup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // launching from context not activity
                getBaseContext().startActivity(playlistPopup);
            } else if (id == ViewIds.removeFromLibraryAlbum) {
                LibraryImpl library = new LibraryImpl();
                // Removes the whole album and then rebuilds the list so that it vanishes from
                // view.
                library.removeAlbum(album);
                reloadAlbums();
            } else if (id == ViewIds.goToArtistAlbum) {
                Intent intent = new Intent(getBaseContext(), ArtistActivity.class);
                // The artist id string must parse as a decimal integer before it is passed to
                // ArtistActivity as the int "id" extra.
                bundle.putInt("id", Integer.parseInt(album.getArtistId()));
                intent.putExtras(bundle);
                tabGroup.pushActivity("GoToArtist", intent);
            } else {
                // Menu items this screen does not handle are passed on to BaseActivity.
                result = super.onContextItemSelected(item);
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }
}

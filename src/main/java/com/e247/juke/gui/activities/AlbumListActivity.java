/*
 * Base list screen for albums. Each row shows the album's subtitle, its artist with an optional
 * label, a cover image and, for ranked lists, a one-based position. Tapping a row pushes the album
 * screen into the tab group. A long press opens a context menu whose library entry depends on
 * whether the library already holds the album. Its choices start background tasks or a playlist
 * popup, and they read the Album back from the row view's tag.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.e247.text.StringUtils;
import com.e247.juke.LayoutResources;
import com.e247.juke.MenuResources;
import com.e247.juke.JukeResources;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Album;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.NavigationActivityGroup;
import com.e247.juke.sync.LibraryImpl;

import java.util.ArrayList;

public abstract class AlbumListActivity extends ProgressableListActivity<Album> {
    @Override
    protected String getListTitle() {
        return getString(JukeResources.albums);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final MenuInflater inflater = getMenuInflater();
        // The cast assumes the menu was registered on an AdapterView, so menuInfo carries the
        // target row.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Without a target row or a title view, no header and no album items are added beyond what
        // the superclass adds.
        if (info.targetView != null) {
            final TextView title = (TextView) info.targetView.findViewById(ViewIds.title);
            if (title != null) {
                menu.setHeaderTitle(title.getText().toString());
                final Album album = (Album) info.targetView.getTag();
                final LibraryImpl library = new LibraryImpl();
                // The result of hasAlbum picks the menu. True shows the remove variant, false
                // shows the add variant.
                if (library.hasAlbum(album)) {
                    inflater.inflate(MenuResources.search_album_remove, menu); // Expects removeFromLibraryAlbum
                } else {
                    inflater.inflate(MenuResources.search_album, menu); // Expects addToLibraryAlbum
                }

                // The share entries are built from a bundle that describes this album.
                final Bundle extras = buildAlbumBundle(album);
                inflateShareMenu(menu, extras);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean consumed;
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Only items from an album row with a tag are handled here; anything else is left to the
        // superclass.
        if (info != null && info.targetView != null && info.targetView.getTag() != null) {
            final Bundle bundle = new Bundle();
            final NavigationActivityGroup tabGroup = getTabGroup();
            final Album album = (Album) info.targetView.getTag();
            final int itemId = item.getItemId();
            if (itemId == ViewIds.addToPlaylistAlbum) {
                // The playlist picker gets the album's id, the type "album" and the display title
                // as extras. FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                // through the base context rather than through an activity.
                final Intent intent = new Intent(getBaseContext(), PlaylistPopupActivity.class); // addToNewPlaylistDialog

                bundle.putString("addId", album.getId());
                bundle.putString("addType", "album");
                bundle.putString("title", album.getDisplayTitle());

                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getBaseContext().startActivity(intent);
            } else if (itemId == ViewIds.addToLibraryAlbum) {
                // Runs in the background; a failure shows up only as a network-error toast.
                new AddAlbumToLibraryTask(this).execute(album);
            } else if (itemId == ViewIds.removeFromLibraryAlbum) {
                // Removal runs in the background and gives the user no feedback.
                new RemoveAlbumFromLibraryTask(this).execute(album);
            } else if (itemId == ViewIds.goToArtistAlbum) {
                // The adapter's row id is narrowed to int before it is handed to the artist
                // lookup.
                new LoadArtistTask(this, bundle, tabGroup).execute(((int) info.id));
            } else {
                // Unknown item ids return the superclass answer directly, without setting
                // consumed.
                return super.onContextItemSelected(item);
            }

            consumed = true;
        } else {
            consumed = super.onContextItemSelected(item);
        }
        return consumed;
    }

    @Override
    protected View getItemView(Album item, int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given. Otherwise list_item is inflated without
        // attaching it to parent, because the list attaches it.
        View view = convertView;
        if (view == null) {
            view = layoutInflater.inflate(LayoutResources.list_item, parent, false);
        }

        final TextView titleView = (TextView) view.findViewById(ViewIds.title);
        final TextView subtitleView = (TextView) view.findViewById(ViewIds.artist);
        final ImageView coverView = (ImageView) view.findViewById(ViewIds.cover);

        FontHelper.applyFont(titleView, "font/Bold.ttf");
        FontHelper.applyFont(subtitleView, "font/Regular.ttf");

        titleView.setText(item.getSubtitle());


        // The artist line is empty when the album has no artist. Otherwise it is the artist name,
        // plus the label in parentheses when the label is non-empty: for example, name "Name" with
        // label "X" becomes "Name (X)".
        String artistString = "";
        if (item.getArtist() != null) {
            artistString = item.getArtist().getName();
            if (!StringUtils.isEmpty(item.getLabel())) {
                artistString += " (" + item.getLabel() + ")";
            }
        }

        subtitleView.setText(artistString); // album item
        imageDownloader.displayImage(item.getMediumCoverUrl(), coverView);

        // Handle position widget
        final TextView positionView = (TextView) view.findViewById(ViewIds.position);
        // The return value of isRanked controls whether the one-based position is shown.
        // Position 0 displays "1".
        if (isRanked()) {
            positionView.setText(position + 1 + "");
            positionView.setVisibility(View.VISIBLE);
        } else {
            positionView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    protected void onItemClicked(Album item, View view, ArrayList<Album> albumList, int position) {
        // A null item is ignored.
        if (item != null) {
            // show album overview if an album is selected
            final Intent intent = new Intent(getBaseContext(), AlbumActivity.class);
            final Bundle bundle = new Bundle();
            // The album id string is parsed to int, so a non-numeric id throws
            // NumberFormatException here.
            bundle.putInt("id", Integer.parseInt(item.getId()));

            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Instead of being started, the intent is pushed into the tab group under "Album",
            // with CLEAR_TOP added to the NEW_TASK flag.
            getTabGroup().pushActivity("Album", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}

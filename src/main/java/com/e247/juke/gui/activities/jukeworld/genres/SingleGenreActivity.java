/*
 * Shows one genre's page with up to three top tracks, top albums and new releases, each in its own
 * section, plus buttons for the full lists and for playing the top tracks. onResume reads the
 * genre from the intent, and loadGenre starts three background loads. Their results come back
 * through showTopTracks, showTopAlbums and showNewReleases, which show a section only when it has
 * items. Package-level fields such as genre, topTracks, rootView, progressBar, completedLoads and
 * albumsLoaded are shared with the listener and task classes. The context menu records listType
 * for LibraryToggleTask and for the playlist popup.
 */
package com.e247.juke.gui.activities.jukeworld.genres;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.e247.juke.ColorRes;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.MenuResources;
import com.e247.juke.ViewIds;
import com.e247.juke.api.lookup.GenreTopSalesService;
import com.e247.juke.api.lookup.NewReleasesService;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.AlbumCollection;
import com.e247.juke.entities.MediaItem;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.ListType;
import com.e247.juke.gui.activities.BaseActivity;
import com.e247.juke.gui.activities.PlaylistPopupActivity;
import com.e247.juke.gui.adapters.BaseAlbumAdapter;
import com.e247.juke.gui.adapters.BaseTrackAdapter;
import com.e247.juke.sync.LibraryImpl;

import java.util.ArrayList;
import java.util.List;

// Shows the top tracks, top albums and new releases of a single genre.
public class SingleGenreActivity extends BaseActivity {

    private BaseTrackAdapter trackAdapter;
    private BaseAlbumAdapter albumAdapter;
    private BaseAlbumAdapter newReleaseAdapter;

    /**
     * Set in onCreateContextMenu to the list the menu was opened on. onContextItemSelected and
     * LibraryToggleTask read it to decide whether the target is an album or a track.
     */
    ListType listType;

    /**
     * Read by the "more" button listeners to pass the same genre to the full-list screens.
     */
    String genre;
    View rootView;
    /**
     * Set only by TopAlbumsLoader once albums arrive; loadGenre does not clear it.
     */
    boolean albumsLoaded;
    /**
     * Counts finished loads since the last loadGenre, which resets it to 0. TopAlbumsLoader
     * compares it with 3.
     */
    int completedLoads;
    View progressBar;
    private View tracksLayout;
    private View albumsLayout;
    private View newReleasesLayout;
    private TextView caption;
    private ListView tracksList;
    private ListView albumsList;
    private ListView newReleasesList;
    private View playTopTracksButton;
    private View moreTracksButton;
    private View moreAlbumsButton;
    private View showAllNewReleasesButton;

    /**
     * Used by TopAlbumsLoader through package access.
     */
    GenreTopSalesService albumRepository = new GenreTopSalesService();
    NewReleasesService newReleaseRepository = new NewReleasesService();

    /**
     * Holds the full list given to showTopTracks, not just the rows shown, so the play button can
     * queue every fetched track.
     */
    List<Track> topTracks = new ArrayList<Track>();
    private List<Album> newReleaseAlbums = new ArrayList<Album>();

    /**
     * Views are looked up and listeners attached once here. Data loading waits for onResume.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.jukeworld_single_genre_page);
        initViews();
        setListeners();
    }

    /**
     * Loading runs on every resume, not only at creation, so returning to the page fetches all
     * three sections again.
     */
    @Override protected void onResume() {
        super.onResume();

        // Any failure while reading the extras or starting the load, such as a missing bundle, is
        // only logged and leaves the page as it was.
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            genre = bundle.getString("genre");
            loadGenre(genre);

        } catch (Exception e) {
            Log.e("SingleGenreActivity", "Exception while getting data from bundle: " + e);
        }
    }

    /**
     * Focus is refreshed only after initViews has found both lists.
     */
    @Override public void onAttachedToWindow(){
        super.onAttachedToWindow();
        if (listsReady()) refreshListsFocus();
    }

    private void initViews() {
        progressBar = findViewById(ViewIds.progressBar);
        caption = (TextView) findViewById(ViewIds.caption);
        tracksList = (ListView) findViewById(ViewIds.tracks);
        albumsList = (ListView) findViewById(ViewIds.albums);
        newReleasesList = (ListView) findViewById(ViewIds.new_releases);
        playTopTracksButton = findViewById(ViewIds.playTopTracks);
        moreTracksButton = findViewById(ViewIds.moreTracks);
        moreAlbumsButton = findViewById(ViewIds.moreAlbums);
        showAllNewReleasesButton = findViewById(ViewIds.showAllNewReleases);

        highlightTitles(playTopTracksButton, moreTracksButton, moreAlbumsButton, showAllNewReleasesButton);

        // rootView is the content hidden while loading and made visible once top albums arrive.
        rootView = findViewById(ViewIds.jukeWorldSingleGenreActivity);
        tracksLayout = findViewById(ViewIds.tracksLayout);
        albumsLayout = findViewById(ViewIds.albumsLayout);
        newReleasesLayout = findViewById(ViewIds.newReleasesLayout);

        ((TextView) playTopTracksButton.findViewById(ViewIds.title)).setText(getString(JukeResources.play_top_tracks));
        ((TextView) moreTracksButton.findViewById(ViewIds.title)).setText(getString(JukeResources.more_tracks));
        ((TextView) moreAlbumsButton.findViewById(ViewIds.title)).setText(getString(JukeResources.more_albums));
        ((TextView) showAllNewReleasesButton.findViewById(ViewIds.title)).setText(getString(JukeResources.show_all));
    }

    private void setListeners() {
        // Each listener receives the activity itself and reaches its package fields directly.
        tracksList.setOnItemClickListener(new TrackClickListener(SingleGenreActivity.this));
        albumsList.setOnItemClickListener(new AlbumItemClickListener(SingleGenreActivity.this));
        newReleasesList.setOnItemClickListener(new NewReleaseItemClickListener(SingleGenreActivity.this));
        playTopTracksButton.setOnClickListener(new PlayTopTracksListener(SingleGenreActivity.this));
        moreTracksButton.setOnClickListener(new MoreTracksClickListener(SingleGenreActivity.this));
        moreAlbumsButton.setOnClickListener(new MoreAlbumsClickListener(SingleGenreActivity.this));
        showAllNewReleasesButton.setOnClickListener(new GenreNewReleasesClickListener(SingleGenreActivity.this));

        // Only the album and track lists get context menus; the new-release list has none.
        registerForContextMenu(albumsList);
        registerForContextMenu(tracksList);
    }

    private void loadGenre(String displayGenre) {
        caption.setText(displayGenre);
        // The content stays hidden and the spinner shown until TopAlbumsLoader reveals the content
        // and hides the spinner.
        rootView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The count is reset before the tasks start, so it counts only this round's finished
        // loads.
        completedLoads = 0;
        // The three tasks run independently, and the order in which they finish is not fixed.
        new NewReleasesFetchTask(SingleGenreActivity.this, displayGenre).execute();
        new TopTracksFetchTask(SingleGenreActivity.this, displayGenre).execute();
        new TopAlbumsLoader(SingleGenreActivity.this, displayGenre).execute();
    }

    /**
     * Stores the whole list but shows at most three rows. With 5 tracks, rows 0 to 2 are shown and
     * all 5 stay in topTracks for the play button.
     */
    void showTopTracks(List<Track> tracks) {
        topTracks = tracks;
        // A null list is stored and the method returns before any view change. An empty list
        // leaves the tracks section hidden.
        if (tracks == null) return;
        if (tracks.size() > 0) {
            List<Track> displayedTracks = new ArrayList<Track>(tracks);
            if (displayedTracks.size() > 3) displayedTracks = tracks.subList(0, 3);
            tracksLayout.setVisibility(View.VISIBLE);
            trackAdapter = new TrackListAdapter(SingleGenreActivity.this, getBaseContext(), displayedTracks);
            tracksList.setAdapter(trackAdapter);
            fitListHeight(tracksList);
        }
    }

    /**
     * Shows at most three albums; null or empty input leaves the albums section hidden.
     */
    void showTopAlbums(List<Album> albums) {
        if (albums == null) return;
        if (albums.size() > 0) {
            List<Album> displayedAlbums = albums;
            if (displayedAlbums.size() > 3) displayedAlbums = albums.subList(0, 3);
            albumsLayout.setVisibility(View.VISIBLE);
            albumAdapter = new AlbumListAdapter(SingleGenreActivity.this, getBaseContext(), displayedAlbums);
            albumsList.setAdapter(albumAdapter);
            fitListHeight(albumsList);
        }
    }

    /**
     * Stores the collection's albums and shows the first three. A null album list returns before
     * any view change.
     */
    void showNewReleases(AlbumCollection response) {
        newReleaseAlbums = response.getAlbums();
        if (newReleaseAlbums == null) return;
        if (newReleaseAlbums.size() > 0) {
            List<Album> displayedAlbums = newReleaseAlbums;
            if (displayedAlbums.size() > 3) displayedAlbums = newReleaseAlbums.subList(0, 3);
            newReleasesLayout.setVisibility(View.VISIBLE);
            newReleaseAdapter = new NewReleaseAdapter(SingleGenreActivity.this, getBaseContext(), displayedAlbums);
            newReleasesList.setAdapter(newReleaseAdapter);
            fitListHeight(newReleasesList);
        }
    }

    /**
     * Sizes a list to the total height of its rows so that it shows every row without scrolling
     * inside the page. Each row is built through the adapter and measured, and 9 dp per row is
     * added for the separator.
     */
    private void fitListHeight(ListView list) {
        ListAdapter listAdapter = list.getAdapter();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // This is 9 dp in pixels, truncated to an int; at density 2.0 it is 18 px.
        int pxSeparatorLength = (int) (9 * metrics.density);
        // With no adapter there is nothing to size, and the layout height stays as it was.
        if (listAdapter == null) return;

        int totalHeight = 0;
        for (int index = 0; index < listAdapter.getCount(); index++) {
            View listItem = listAdapter.getView(index, null, list);
            listItem.measure(
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
            // For three rows measuring 120 px at density 2.0, totalHeight becomes 3 × (120 + 18) =
            // 414.
            totalHeight += listItem.getMeasuredHeight() + pxSeparatorLength;
        }
        // An adapter with no rows returns here without touching the layout.
        if (totalHeight == 0) return;

        // Dividers sit only between rows, hence count minus one. With 1 px dividers, three rows
        // add 2 px, so the example above sets a height of 414 + bottom padding + 2.
        int dividerHeight = list.getDividerHeight() * (listAdapter.getCount() - 1);
        ViewGroup.LayoutParams params = list.getLayoutParams();
        params.height = totalHeight + list.getPaddingBottom() + dividerHeight;

        list.setLayoutParams(params);
        list.requestLayout();
    }

    /**
     * Only the track and album lists are updated; the new-release list keeps its own focus
     * settings.
     */
    private void refreshListsFocus() {
        updateListFocus(tracksList);
        updateListFocus(albumsList);
    }

    /**
     * A list with no adapter or no rows is made unfocusable, so focus does not land on an empty
     * section.
     */
    private void updateListFocus(ListView list) {
        boolean isListEmpty = (list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0);
        list.setFocusable(!isListEmpty);
        list.setFocusableInTouchMode(!isListEmpty);
        list.requestLayout();
    }

    private boolean listsReady() {
        return tracksList != null && albumsList != null;
    }

    /**
     * Each container must hold a TextView with the title id; that text is made blue and bold.
     */
    private void highlightTitles(View... containers) {
        int textColor = getResources().getColor(ColorRes.text_blue);
        for (View container : containers) {
            TextView titleField = (TextView) container.findViewById(ViewIds.title);
            titleField.setTextColor(textColor);
            titleField.setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * Builds the long-press menu for an album or track row. The header is the row's title text,
     * the library option reads add or remove from the item's current membership, and the share
     * entries come from a bundle built for the item.
     */
    @Override public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        MenuInflater inflater = getMenuInflater();
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        menu.setHeaderTitle(((TextView) info.targetView.findViewById(ViewIds.title)).getText().toString());
        inflater.inflate(MenuResources.artist_item_menu, menu);
        MenuItem libraryOption = menu.findItem(ViewIds.addOrRemoveInLibrary);

            if (view == albumsList) {
                // listType is set when the menu opens and read again when an option is chosen.
                listType = ListType.ALBUMS;
                Album album = (Album) info.targetView.getTag();
                libraryOption.setTitle(
                        new LibraryImpl().hasAlbum(album) ? JukeResources.remove_from_library : JukeResources.add_to_library);
                inflateShareMenu(menu, buildAlbumBundle(album));
            } else if (view == tracksList) {
                listType = ListType.TRACKS;
                Track track = (Track) info.targetView.getTag();
                libraryOption.setTitle(
                        new LibraryImpl().hasTrack("" + info.id) ? JukeResources.remove_from_library : JukeResources.add_to_library);
                inflateShareMenu(menu, buildTrackBundle(track));
            }
    }

    /**
     * Handles the add-to-playlist and library options. Other items, or a menu without a tagged
     * target row, are passed to the superclass.
     */
    @Override public boolean onContextItemSelected(MenuItem item) {
        boolean itemSelected = true;

        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (menuInfo == null || menuInfo.targetView == null || menuInfo.targetView.getTag() == null) {
            return super.onContextItemSelected(item);
        }

        Bundle bundle = new Bundle();
        MediaItem clickedItem = (MediaItem) menuInfo.targetView.getTag();

        int itemId = item.getItemId();
        if (itemId == ViewIds.addToPlaylist) {
            Intent intent = new Intent(getBaseContext(), PlaylistPopupActivity.class);
            // The popup receives the row id as a string and the item kind from listType. For
            // example, an album row with id 42 sends addId "42" and addType "album".
            bundle.putString("addId", "" + menuInfo.id);
            bundle.putString("addType", listType == ListType.ALBUMS ? "album" : "track");
            bundle.putString("title", titleOf(clickedItem));
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The popup is started from the base context, which is why NEW_TASK is set above.
            getBaseContext().startActivity(intent);
        } else if (itemId == ViewIds.addOrRemoveInLibrary) {
            // The change runs in the background, so this returns true before it finishes.
            toggleLibrary(clickedItem);
        } else {
            return super.onContextItemSelected(item);
        }

        return itemSelected;
    }

    private void toggleLibrary(MediaItem item) {
        new LibraryToggleTask(SingleGenreActivity.this, item).execute();
    }

    /**
     * A null item gives an empty title. Otherwise the display title is joined to an empty string,
     * so a null display title becomes "null".
     */
    private String titleOf(MediaItem item) {
        return item == null ? "" :  "" + item.getDisplayTitle();
    }
}

/*
 * Charts landing page that shows the top three popular tracks and albums, with buttons to play the
 * chart or open the full track or album chart, and a long-press menu for playlists and the
 * library. Each resume shows any cached front page at once and then starts LoadChartsTask, which
 * refreshes both sections through showTracks and showAlbums. The package's listeners, adapters and
 * task reach back into this activity for tracks, repository, dataShown, progressBar, chartsView
 * and imageDownloader. onCreateContextMenu records which list was pressed in listType, and
 * onContextItemSelected depends on that being set first.
 */
package com.e247.juke.gui.activities.jukeworld.charts;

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
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.lookup.FrontPageService;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.Entity;
import com.e247.juke.entities.MediaItem;
import com.e247.juke.entities.Section;
import com.e247.juke.entities.SectionList;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.ListType;
import com.e247.juke.gui.activities.BaseActivity;
import com.e247.juke.gui.activities.PlaylistPopupActivity;
import com.e247.juke.gui.adapters.BaseAlbumAdapter;
import com.e247.juke.gui.adapters.BaseTrackAdapter;
import com.e247.juke.sync.LibraryImpl;

import java.util.ArrayList;
import java.util.List;

public class JukeWorldChartsActivity extends BaseActivity {
    /**
     * Shown only when nothing cached is available; LoadChartsTask hides it when its fetch
     * finishes.
     */
    View progressBar;
    /**
     * Made visible once either the cache or the task has supplied a front page.
     */
    View chartsView;

    private ListView tracksList;
    private ListView albumsList;

    private View tracksSection;
    private View albumsSection;

    private View playTopTracksButton;
    private View moreTracksButton;
    private View moreAlbumsButton;

    private BaseTrackAdapter trackAdapter;
    private BaseAlbumAdapter albumAdapter;

    /**
     * Shared with LoadChartsTask, which calls getFrontPage on it from the background thread.
     */
    FrontPageService repository = new FrontPageService();
    /**
     * Set once any front page has been shown, so LoadChartsTask then skips the network error
     * toast.
     */
    boolean dataShown = false;
    /**
     * Full popular-tracks list, package visible so PlayTopTracksClickListener can queue all of it;
     * the tracks list view shows at most its first three.
     */
    List<Track> tracks = new ArrayList<Track>();

    private List<Album> albums = new ArrayList<Album>();

    /**
     * Which list opened the current context menu; onContextItemSelected reads it to choose album
     * or track handling.
     */
    private ListType listType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and setListeners needs the
        // fields that initViews fills.
        setContentView(LayoutResources.jukeworld_charts_page);
        initViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any exception from loading is only logged, so the page still resumes.
        try {
            loadData();
        } catch (Exception e) {
            Log.e("JukeWorldChartsActivity", "Exception while getting data from bundle: " + e);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Focus is offered only to lists that have rows, and only once both lists have been looked
        // up.
        if (viewsReady()) {
            updateFocusableLists();
        }
    }

    private void initViews() {
        progressBar = findViewById(ViewIds.progressBar);

        albumsList = (ListView) findViewById(ViewIds.albums);
        tracksList = (ListView) findViewById(ViewIds.tracks);

        playTopTracksButton = findViewById(ViewIds.playTopTracks);
        moreTracksButton = findViewById(ViewIds.moreTracks);
        moreAlbumsButton = findViewById(ViewIds.moreAlbums);

        highlightTitles(playTopTracksButton, moreTracksButton, moreAlbumsButton);

        chartsView = findViewById(ViewIds.jukeWorldChartsActivity);

        tracksSection = findViewById(ViewIds.tracksLayout);
        albumsSection = findViewById(ViewIds.albumsLayout);

        // Each button's label lives in its title child view.
        TextView textView = (TextView) playTopTracksButton.findViewById(ViewIds.title);
        textView.setText(getString(JukeResources.play_top_tracks));

        textView = (TextView) moreTracksButton.findViewById(ViewIds.title);
        textView.setText(getString(JukeResources.more_tracks));

        textView = (TextView) moreAlbumsButton.findViewById(ViewIds.title);
        textView.setText(getString(JukeResources.more_albums));
    }

    private void setListeners() {
        tracksList.setOnItemClickListener(new TrackItemClickListener(this));
        albumsList.setOnItemClickListener(new AlbumItemClickListener(this));
        playTopTracksButton.setOnClickListener(new PlayTopTracksClickListener(this));
        moreTracksButton.setOnClickListener(new MoreTracksClickListener(this));
        moreAlbumsButton.setOnClickListener(new MoreAlbumsClickListener(this));

        // Registration makes a long press on either list call onCreateContextMenu.
        registerForContextMenu(albumsList);
        registerForContextMenu(tracksList);
    }

    private void loadData() {
        // Cached data, if any, is shown at once; otherwise the spinner runs until the task
        // finishes.
        SectionList sectionList = repository.getCachedFrontPage();
        if (sectionList != null) {
            showTracks(sectionList);
            showAlbums(sectionList);
            dataShown = true;
            chartsView.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Started in both cases, so a cached page is followed by a refresh on every resume.
        new LoadChartsTask(this).execute();
    }

    void showTracks(SectionList sectionList) {
        // Cleared first so a refresh replaces the list rather than appending to it.
        tracks.clear();
        // Every section titled mss_most_popular_tracks contributes its items, each cast to Track.
        for (Section section : sectionList.getSections()) {
            if ("mss_most_popular_tracks".equals(section.getTitle())) {
                for (Entity entity : section.getItems()) {
                    tracks.add((Track) entity);
                }
            }
        }

        // With no tracks the section keeps its current visibility and adapter.
        if (tracks.size() > 0) {
            List<Track> topTracks = tracks;
            // With three tracks or fewer, the adapter is given the tracks list itself.
            if (tracks.size() > 3) {
                // The first three are copied, so later changes to tracks leave the adapter's list
                // as it was.
                topTracks = new ArrayList<Track>(tracks.subList(0, 3));
            }
            tracksSection.setVisibility(View.VISIBLE);

            trackAdapter = new TrackChartAdapter(this, getBaseContext(), topTracks);
            tracksList.setAdapter(trackAdapter);
            // Sized after setAdapter, since fitListHeight measures rows through the list's
            // adapter.
            fitListHeight(tracksList);
        }
    }

    /**
     * Same scheme as showTracks for the albums section: the full list is kept in albums and at
     * most the first three are shown.
     */
    void showAlbums(SectionList sectionList) {
        albums.clear();
        for (Section section : sectionList.getSections()) {
            if ("mss_most_popular_albums".equals(section.getTitle())) {
                for (Entity entity : section.getItems()) {
                    albums.add((Album) entity);
                }
            }
        }

        if (albums.size() > 0) {
            List<Album> topAlbums = albums;
            if (albums.size() > 3) {
                topAlbums = new ArrayList<Album>(albums.subList(0, 3));
            }
            albumsSection.setVisibility(View.VISIBLE);

            albumAdapter = new AlbumChartAdapter(this, getBaseContext(), topAlbums);
            albumsList.setAdapter(albumAdapter);
            fitListHeight(albumsList);
        }
    }

    // Sizes the list to the sum of its measured rows so it shows all items without scrolling.
    private void fitListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Nine density-independent pixels per row; at density 2.0 this is 18 px.
        final int padding = (int) (9 * metrics.density);

        if (listAdapter != null) {
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                // Each row is built and measured on its own; the AT_MOST height spec caps a row's
                // measured height at 200 px.
                listItem.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
                totalHeight += listItem.getMeasuredHeight() + padding;
            }

            // An adapter with no rows leaves the list's height as it was.
            if (totalHeight != 0) {
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                // Example: three rows measuring 60 px each at density 2.0 give 3 × (60 + 18) =
                // 234, plus the bottom padding and two divider heights.
                params.height = totalHeight + listView.getPaddingBottom()
                        + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
                listView.setLayoutParams(params);
                listView.requestLayout();
            }
        }
    }

    private void updateFocusableLists() {
        updateFocusable(tracksList);
        updateFocusable(albumsList);
    }

    private void updateFocusable(ListView list) {
        // A list counts as empty when its adapter is missing or has no rows; empty lists get
        // neither focus nor touch-mode focus.
        boolean isEmpty = list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0;
        list.setFocusable(!isEmpty);
        list.setFocusableInTouchMode(!isEmpty);
        list.requestLayout();
    }

    /**
     * Both lists are looked up in initViews and are null until then.
     */
    private boolean viewsReady() {
        return (tracksList != null && albumsList != null);
    }

    private void highlightTitles(View... views) {
        // Every view passed must contain a TextView with id title, which is turned blue and bold.
        int highlightColor = getResources().getColor(ColorRes.text_blue);
        for (View view : views) {
            TextView textView = (TextView) view.findViewById(ViewIds.title);
            textView.setTextColor(highlightColor);
            textView.setTypeface(null, Typeface.BOLD);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        // The header shows the pressed row's title text; both lists share one menu layout whose
        // library item is retitled per row.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        TextView textView = (TextView) info.targetView.findViewById(ViewIds.title);
        menu.setHeaderTitle(textView.getText().toString());
        inflater.inflate(MenuResources.artist_item_menu, menu);
        MenuItem addToLibrary = menu.findItem(ViewIds.addOrRemoveInLibrary);

        // Long presses on the album list are checked against the library by album, those on the
        // track list by the row id as a string.
        if (v == albumsList) {
            listType = ListType.ALBUMS;
            Album album = (Album) info.targetView.getTag();
            // The label offers removal when the item is already in the library and adding
            // otherwise.
            addToLibrary.setTitle((new LibraryImpl().hasAlbum(album)) ? JukeResources.remove_from_library : JukeResources.add_to_library);
            inflateShareMenu(menu, buildAlbumBundle(album));
        } else if (v == tracksList) {
            listType = ListType.TRACKS;
            Track track = (Track) info.targetView.getTag();
            addToLibrary.setTitle((new LibraryImpl().hasTrack("" + info.id)) ? JukeResources.remove_from_library : JukeResources.add_to_library);
            inflateShareMenu(menu, buildTrackBundle(track));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // true marks the item as handled here; delegated cases return the base class's result
        // instead.
        boolean result = true;
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Without menu info or a tagged row there is no item to act on, so the choice goes to the
        // base class.
        if (info == null || info.targetView == null || info.targetView.getTag() == null) {
            result = super.onContextItemSelected(item);
        } else {
            Bundle bundle = new Bundle();
            MediaItem mediaItem = (MediaItem) info.targetView.getTag();
            final int id = item.getItemId();

            if (id == ViewIds.addToPlaylist) {
                Intent intent = new Intent(getBaseContext(), PlaylistPopupActivity.class);
                // The playlist popup gets the row id, "album" or "track" from listType, and the
                // item's display title.
                bundle.putString("addId", "" + info.id);
                bundle.putString("addType", listType == ListType.ALBUMS ? "album" : "track");
                bundle.putString("title", getItemTitle(mediaItem));
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseContext().startActivity(intent);
            } else if (id == ViewIds.addOrRemoveInLibrary) {
                if (listType == ListType.ALBUMS) {
                    Album album = (Album) mediaItem;
                    LibraryImpl library = new LibraryImpl();
                    boolean shouldAdd = !library.hasAlbum(album);

                    try {
                        if (shouldAdd) {
                            library.addAlbum(album);
                        } else {
                            library.removeAlbum(album);
                        }
                    } catch (ApiException e) {
                        toaster.showToast(JukeResources.network_error);
                    }
                } else {
                    Track track = (Track) mediaItem;
                    LibraryImpl library = new LibraryImpl();
                    // Tracks are looked up by their track id.
                    boolean shouldAdd = !library.hasTrack(track.getTrackId());
                    if (shouldAdd) {
                        library.addTrack(track);
                    } else {
                        library.removeTrack(track);
                    }
                }
            } else {
                // Any other menu item is handled by the base class.
                result = super.onContextItemSelected(item);
            }
        }

        return result;
    }

    /**
     * A null item gives an empty title.
     */
    private String getItemTitle(MediaItem item) {
        return item == null ? "" : "" + item.getDisplayTitle();
    }
}

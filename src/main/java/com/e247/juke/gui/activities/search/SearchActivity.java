/*
 * Runs the search tab's screen, which has three result tabs (artist, album, track), each with its
 * own list, empty view and panel. searchType picks the current set through getCurrentList,
 * getCurrentEmptyView and getCurrentResultPanel. performSearch lowercases and validates the input,
 * checks the network and skips a query already run on the current tab; it then resets the list,
 * adds a progress footer and installs a query adapter that reports to loadCallback. Long-pressing
 * a result builds a menu chosen by the selected tab button, and onContextItemSelected hands each
 * choice to a task or opens another screen.
 */
package com.e247.juke.gui.activities.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.e247.util.log.Logger;
import com.e247.util.net.NetworkUtils;
import com.e247.text.StringUtils;
import com.e247.juke.AnimRes;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.MenuResources;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.Artist;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.ItemType;
import com.e247.juke.gui.NavigationActivityGroup;
import com.e247.juke.gui.activities.BaseActivity;
import com.e247.juke.gui.activities.PlaylistPopupActivity;
import com.e247.juke.sync.LibraryImpl;

import java.util.Locale;

public class SearchActivity extends BaseActivity
{
    /**
     * Selects the tab that performSearch and the getCurrent* helpers act on. It is set to ARTIST
     * in onCreate; a null value would make their switch statements throw NullPointerException.
     */
    ItemType searchType;

    private TextView emptyTrackView;
    private TextView emptyArtistView;
    private TextView emptyAlbumView;

    private ListView artistList;
    private ListView albumList;
    private ListView trackList;

    private View artistPanel;
    private View albumPanel;
    private View trackPanel;

    ArrayAdapter<String> suggestionAdapter;
    /**
     * Also read by AddToPlaylistCallback and the album popup branch for the popup title.
     */
    AutoCompleteTextView searchInput;
    private ImageView searchButton;
    /**
     * The child index selects which tab's results are shown; flipToTab changes it.
     */
    ViewFlipper searchFlipper;
    /**
     * Given to execute2 by the context-menu handlers that load data first; setProgressVisible
     * toggles it.
     */
    LinearLayout progressBar;

    Button artistButton;
    Button albumButton;
    Button trackButton;

    /**
     * One footer view shared by all three lists; addProgressFooter attaches it to whichever list
     * is current.
     */
    private View progressFooter;

    /**
     * The last query run on each tab. Each starts as null, so the first search on a tab always
     * runs, because equals(null) is false.
     */
    private String lastArtistQuery;
    private String lastAlbumQuery;
    private String lastTrackQuery;

    /**
     * Passed to every query adapter built in loadArtists, loadAlbums and loadTracks.
     */
    com.e247.juke.store.ButtonListener loadCallback = new SearchStateListener(this);

    private InputMethodManager inputMethodManager;
    /**
     * Boxed and assigned only in onCreate, so setTabsEnabled must not run before onCreate, or
     * unboxing throws NullPointerException.
     */
    private Boolean tabsEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // FIND VIEWS BY ID
        setContentView(LayoutResources.search);
        progressBar = (LinearLayout) findViewById(ViewIds.progressBar);
        // Inflated without a parent so that it can later be attached as a footer to any of the
        // lists.
        progressFooter = getLayoutInflater().inflate(LayoutResources.progress_bar_footer, null);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it open.
        inputMethodManager.toggleSoftInput(0, 0);
        artistList = (ListView) findViewById(ViewIds.artistSearchList);
        albumList = (ListView) findViewById(ViewIds.albumSearchList);
        trackList = (ListView) findViewById(ViewIds.trackSearchList);

        emptyArtistView = (TextView) findViewById(ViewIds.emptyArtistSearch);
        emptyAlbumView = (TextView) findViewById(ViewIds.emptyAlbumSearch);
        emptyTrackView = (TextView) findViewById(ViewIds.emptyTrackSearch);

        searchButton = (ImageView) findViewById(ViewIds.searchButton);
        searchFlipper = (ViewFlipper) findViewById(ViewIds.searchViewFlipper);
        artistButton = (Button) findViewById(ViewIds.artistButton);
        albumButton = (Button) findViewById(ViewIds.albumButton);
        trackButton = (Button) findViewById(ViewIds.trackButton);
        searchInput = (AutoCompleteTextView) findViewById(ViewIds.searchCrit);
        tabsEnabled = true;

        trackPanel = findViewById(ViewIds.trackSearch);
        albumPanel = findViewById(ViewIds.albumSearch);
        artistPanel = findViewById(ViewIds.artistSearch);

        // SET FONTS
        FontHelper.applyFont(searchInput, "font/Regular.ttf");
        FontHelper.applyFont(artistButton, "font/Regular.ttf");
        FontHelper.applyFont(albumButton, "font/Regular.ttf");
        FontHelper.applyFont(trackButton, "font/Regular.ttf");
        FontHelper.applyFont(emptyArtistView, "font/Regular.ttf");
        FontHelper.applyFont(emptyAlbumView, "font/Regular.ttf");
        FontHelper.applyFont(emptyTrackView, "font/Regular.ttf");

        NavigationActivityGroup tabActivityGroup = getTabGroup();

        // ASSIGN EMPTY VIEWS
        artistList.setEmptyView(emptyArtistView);
        albumList.setEmptyView(emptyAlbumView);
        trackList.setEmptyView(emptyTrackView);
        // The panels stay hidden until a search runs; resetResults hides the current panel again
        // before each new load.
        emptyArtistView.setVisibility(View.INVISIBLE);
        albumList.setVisibility(View.INVISIBLE);
        trackList.setVisibility(View.INVISIBLE);
        artistPanel.setVisibility(View.INVISIBLE);
        albumPanel.setVisibility(View.INVISIBLE);
        trackPanel.setVisibility(View.INVISIBLE);

        // ASSIGN ACTION LISTENERS TO UI VIEWS
        searchButton.setOnClickListener(new SearchButtonClickListener(this));
        searchInput.setOnClickListener(new SearchButtonListener(this));
        searchInput.setOnKeyListener(new EnterKeyListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnItemClickListener(new SearchItemClickListener(this));
        artistButton.setOnClickListener(new ArtistTabListener(this));
        albumButton.setOnClickListener(new AlbumTabListener(this));
        trackButton.setOnClickListener(new TrackTabListener(this));

        // ASSIGN DEFAULT VIEW
        artistButton.setSelected(true);
        // The selected button and searchType must agree: context menus check which button is
        // selected, while searches and the footer helpers use searchType.
        searchType = ItemType.ARTIST;

        // create the context menus for all views
        registerForContextMenu(artistList);
        registerForContextMenu(albumList);
        registerForContextMenu(trackList);
        // The album listener pushes AlbumActivity onto this tab group, and the artist listener
        // also receives the group; track taps start PlayerActivity directly.
        artistList.setOnItemClickListener(new ArtistItemClickListener(this, tabActivityGroup));
        albumList.setOnItemClickListener(new AlbumResultClickListener(this, tabActivityGroup));
        trackList.setOnItemClickListener(new TrackResultClickListener(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The keyboard is raised only when the input is empty, so returning to existing results
        // leaves it closed.
        if (searchInput.getText().length() == 0) {
            showKeyboard();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();

        Logger.debug("SearchActivity", "Create contet menu for view with id: " + v.getId());
        // The cast holds because only the three ListViews are registered for context menus, and
        // list views supply AdapterContextMenuInfo.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if (info.targetView != null) {
            TextView textView = (TextView) info.targetView.findViewById(ViewIds.title);

            if (textView != null) {
                // The row's title text becomes the menu header; a row without a title view gets no
                // menu items at all.
                menu.setHeaderTitle(textView.getText().toString());

                // ATTACH MENU BASED ON THE SELECTED VIEW TYPE
                if (artistButton.isSelected()) {
                    Artist artist = (Artist) info.targetView.getTag();
                    populateShareMenu(menu, buildArtistBundle(artist), true);
                }
                else if (albumButton.isSelected()) {
                    Album album = (Album) info.targetView.getTag();
                    LibraryImpl library = new LibraryImpl();
                    // The remove menu is inflated when hasAlbum returns true, otherwise the add
                    // menu is.
                    if (library.hasAlbum(album)) {
                        inflater.inflate(MenuResources.search_album_remove, menu);
                    }
                    else {
                        inflater.inflate(MenuResources.search_album, menu);
                    }
                    populateShareMenu(menu, buildAlbumBundle(album));
                }
                else if (trackButton.isSelected()) {
                    Track track = (Track) info.targetView.getTag();
                    LibraryImpl library = new LibraryImpl();
                    // The library check uses the row's adapter id as a string, so id 42 is looked
                    // up as "42"; the share bundle is built from the Track in the tag instead.
                    if (library.hasTrack("" + info.id)) {
                        inflater.inflate(MenuResources.search_track_remove, menu);
                    }
                    else {
                        inflater.inflate(MenuResources.search_track, menu);
                    }

                    populateShareMenu(menu, buildTrackBundle(track));
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // An item is acted on only when the long-pressed row still carries its tagged entity;
        // otherwise the superclass handles it.
        if ((info != null) && (info.targetView != null) && (info.targetView.getTag() != null)) {
            // A fresh bundle for each selection; AddToPlaylistCallback writes its popup extras
            // into this same bundle.
            Bundle extras = new Bundle();
            NavigationActivityGroup activityGroup = getTabGroup();
            int itemId = item.getItemId();
            if (itemId == ViewIds.addToPlaylistTrack) {
                // When offline use is blocked, the item counts as handled but nothing starts.
                if (isOfflineBlocked()) {
                    return true;
                }

                // fetch track object. Pass (int) info.id as paramater
                new AddToPlaylistCallback(this, (int) info.id, extras).execute2(new View[]{progressBar});
            }
            else if (itemId == ViewIds.addToPlaylistAlbum) {
                // An album row already holds the Album and its id, so the popup opens at once; the
                // track branch loads its track first.
                Album album = (Album) info.targetView.getTag();

                // start PlaylistPopupActivity. Pass album id and search text as parameters
                Intent intent = new Intent(getBaseContext(), PlaylistPopupActivity.class);
                extras.putString("addId", album.getId());
                extras.putString("addType", "album");
                extras.putString("title", searchInput.getText().toString());
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK is needed because the start goes through the base context rather than
                // the activity itself.
                getBaseContext().startActivity(intent);
            }
            else if (itemId == ViewIds.addToLibraryAlbum) {
                Album album2 = (Album) info.targetView.getTag();

                // The task shows a network error toast if the library rejects the add with an
                // ApiException.
                new AddAlbumToLibraryTask(this).execute(album2);
            }
            else if (itemId == ViewIds.removeFromLibraryAlbum) {
                Album album3 = (Album) info.targetView.getTag();

                new RemoveAlbumFromLibraryTask(this).execute(album3);
            }
            else if (itemId == ViewIds.addToLibraryTrack) {
                Track track1 = (Track) info.targetView.getTag();

                new AddTrackToLibraryTask(this).execute(track1);
            }
            else if (itemId == ViewIds.removeFromLibraryTrack) {
                Track track2 = (Track) info.targetView.getTag();

                new SearchTrackTask(this).execute(track2);
            }
            else if (itemId == ViewIds.goToArtistTrack) {
                // The row id is cast from long to int, so these handlers rely on ids that fit in
                // an int.
                new ArtistResultHandler(this, (int) info.id, extras, activityGroup).execute2(new View[]{progressBar});
            }
            else if (itemId == ViewIds.goToAlbumTrack) {
                new AlbumResultHandler(this, (int) info.id, extras, activityGroup).execute2(new View[]{progressBar});
            }
            else if (itemId == ViewIds.goToArtistAlbum) {
                // Album rows reach their artist through ArtistLoadTask, started with plain execute
                // and no progress bar.
                new ArtistLoadTask(this, extras, activityGroup).execute((int) info.id);
            }
            else {
                return super.onContextItemSelected(item);
            }

            // Every handled item, including an offline-blocked one, returns true so the event is
            // consumed.
            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Loads the artists matching the query into the artist list
     *
     * @param query the search query
     */
    private void loadArtists(String query)
    {
        // resetResults and addProgressFooter both act on getCurrentList, so searchType must
        // already name the tab whose list receives the new adapter.
        resetResults();
        addProgressFooter();
        ArtistQueryAdapter searchRequest = new ArtistQueryAdapter(this, loadCallback, imageDownloader, query);
        artistList.setAdapter(searchRequest);
    }

    /**
     * Loads the albums matching the query into the album list
     *
     * @param query the search query
     */
    private void loadAlbums(String query)
    {
        resetResults();
        addProgressFooter();
        AlbumQueryAdapter loadTask = new AlbumQueryAdapter(this, loadCallback, imageDownloader, query);
        albumList.setAdapter(loadTask);
    }

    /**
     * Loads the tracks matching the query into the track list
     *
     * @param query the search query
     */
    private void loadTracks(String query)
    {
        resetResults();
        addProgressFooter();
        TrackQueryAdapter loadTask = new TrackQueryAdapter(this, loadCallback, imageDownloader, query);
        trackList.setAdapter(loadTask);
    }

    /**
     * Checks if the supplied query is valid
     *
     * @param criteria the search query
     * @return true is query is valid
     */
    private Boolean isValidQuery(String criteria)
    {
        // Blank input is rejected without a message, and shorter input with a toast. Length is
        // counted without trimming, so "a" fails and "ab" passes.
        if (StringUtils.isBlank(criteria)) {
            return false;
        }

        if (criteria.length() < 2) {
            toaster.showToast(JukeResources.search_min_length);
            return false;
        }

        return true;
    }

    /**
     * Hides the keyboard
     */
    private void hideKeyboard()
    {
        // Focus moves to the button first, so the input no longer holds it when the keyboard is
        // dismissed.
        searchButton.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * Shows the keyboard
     */
    final void showKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Performs the search.
     *
     * @param forceSearch if TRUE the search runs even when the query equals the previous one
     */
    void performSearch(Boolean forceSearch)
    {
        hideKeyboard();

        // Lowercased with the default locale, so "Queen" and "queen" count as the same query for
        // the repeat check below.
        String criteria = searchInput.getText().toString().toLowerCase(Locale.getDefault());
        if (isValidQuery(criteria)) {
            // CHECK IF NETWORK IS AVAILABLE AND DISPLAY ERROR IF NOT
            if (!NetworkUtils.isOnline()) {
                // Checked only after validation, so an invalid query shows its own message instead
                // of the offline error.
                showOfflineOrNetworkError(true);
                return;
            }

            Logger.debug("SearchActivity", "Search criteria was: " + criteria);
            switch (searchType) {
                case ARTIST:
                    // A tab reruns only when forced or when the text differs from that tab's last
                    // query. For example, "abba" on ARTIST and then the same text on ALBUM still
                    // loads albums once. forceSearch is unboxed, so it must not be null.
                    if (forceSearch || !criteria.equals(lastArtistQuery)) {
                        lastArtistQuery = criteria;
                        loadArtists(lastArtistQuery);
                    }
                    break;

                case ALBUM:
                    if (forceSearch || !criteria.equals(lastAlbumQuery)) {
                        lastAlbumQuery = criteria;
                        loadAlbums(lastAlbumQuery);
                    }
                    break;

                case TRACK:
                    if (forceSearch || !criteria.equals(lastTrackQuery)) {
                        lastTrackQuery = criteria;
                        loadTracks(lastTrackQuery);
                    }
                    break;
            }
        }
    }

    /**
     * Enables or disables the tabs
     *
     * @param enabled if TRUE tabs are enabled
     */
    void setTabsEnabled(boolean enabled)
    {
        // Clickability changes only when the requested state differs from the stored one.
        if (tabsEnabled.booleanValue() != enabled) {
            tabsEnabled = enabled;
            artistButton.setClickable(enabled);
            albumButton.setClickable(enabled);
            trackButton.setClickable(enabled);
        }
    }

    /**
     * Shows or hides the progress bar
     *
     * @param visible if TRUE progress bar is displayed
     */
    void setProgressVisible(Boolean visible)
    {
        // Hidden means GONE, so the bar takes no layout space; the visible argument is unboxed and
        // must not be null.
        int visibility = visible ? View.VISIBLE : View.GONE;

        // The null check covers calls made before onCreate has found the bar.
        if ((progressBar != null) && (progressBar.getVisibility() != visibility)) {
            progressBar.setVisibility(visibility);
        }
    }

    /**
     * Clear previous search results before showing next search
     */
    private void resetResults()
    {
        setViewVisible(getCurrentResultPanel(), false);
        setViewVisible(getCurrentEmptyView(), false);
        // Swapping in an empty adapter drops the previous rows at once, before the new query
        // adapter is set.
        getCurrentList().setAdapter(new ArrayAdapter<String>(SearchActivity.this,
                android.R.layout.simple_list_item_1, new String[]{}));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        switch (keyCode) {
            // The hardware search key focuses the input and raises the keyboard, and the event is
            // consumed.
            case KeyEvent.KEYCODE_SEARCH:
                searchInput.requestFocus();
                showKeyboard();
                return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * <i>Sets the animation for sliding in and sliding out the search layout based on search type<i/>
     *
     * @param flipViewInt the search type, ARTIST, ALBUM, TRACK
     * @param currentInt  the search type that is currently visible
     */
    final void flipToTab(int flipViewInt, int currentInt)
    {
        // Flipping to the tab already shown does nothing, so no animation plays.
        if (flipViewInt != currentInt) {
            Animation rollIn, rollOut;

            // CHECK IF SLIDING LEFT OR RIGHT
            if (flipViewInt < currentInt) {
                rollIn = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slide_right_in);
                rollOut = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slide_right_out);
            }
            else {
                rollIn = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slide_left_in);
                rollOut = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slide_left_out);
            }
            searchFlipper.setInAnimation(rollIn);
            searchFlipper.setOutAnimation(rollOut);
            searchFlipper.setDisplayedChild(flipViewInt);
        }
    }

    protected ListView getCurrentList()
    {
        switch (searchType) {
            case ARTIST:
                return artistList;

            case ALBUM:
                return albumList;

            case TRACK:
                return trackList;
        }

        // Reached only for an ItemType outside these three cases; the footer helpers then swallow
        // the resulting exception.
        return null;
    }

    protected TextView getCurrentEmptyView()
    {
        switch (searchType) {
            case ARTIST:
                return emptyArtistView;

            case ALBUM:
                return emptyAlbumView;

            case TRACK:
                return emptyTrackView;
        }

        return null;
    }

    protected View getCurrentResultPanel()
    {
        switch (searchType) {
            case ARTIST:
                return artistPanel;

            case ALBUM:
                return albumPanel;

            case TRACK:
                return trackPanel;
        }

        return null;
    }

    protected void addProgressFooter()
    {
        try {
            ListView view = getCurrentList();
            // The footer is added only when the list has none and this screen is the current
            // BaseActivity; any exception, including one from a null list, is ignored.
            if ((view.getFooterViewsCount() == 0) && (BaseActivity.getCurrent() == this)) {
                view.addFooterView(progressFooter);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    protected void removeProgressFooter()
    {
        try {
            ListView view = getCurrentList();
            // Removes the shared footer only when the list has a footer and this screen is
            // current; errors are ignored, as in addProgressFooter.
            if ((view.getFooterViewsCount() > 0) && (BaseActivity.getCurrent() == this)) {
                view.removeFooterView(progressFooter);
            }
        } catch (Exception e) {
            // ignore
        }
    }
}

package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.e247.text.StringUtils;
import com.e247.juke.DrawableResources;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.MenuResources;
import com.e247.juke.ViewIds;
import com.e247.juke.api.lookup.AlbumService;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.sync.LibraryImpl;

import java.util.ArrayList;

public class AlbumActivity extends BaseActivity {

    private ImageButton addToPlaylistButton;
    private ImageButton shareButton;
    /**
     * Id of the album currently shown. 0 means nothing is loaded, and onAccessDenied resets it so
     * the next onResume reloads.
     */
    private int currentAlbumId;
    final LibraryImpl libraryStore = new LibraryImpl();
    Album album;
    ArrayList<Track> tracks = new ArrayList<Track>();
    ImageButton libraryToggleButton;
    TextView albumTitleView;
    TextView artistView;
    TextView albumInfoView;
    TextView copyrightView;
    ImageView coverImage;
    LinearLayout progressBar;
    ListView trackList;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.album);
        
        progressBar = (LinearLayout) findViewById(ViewIds.progressBar);
        trackList = (ListView) findViewById(ViewIds.trackList);
        LayoutInflater incl = getLayoutInflater();
        // Inflated against trackList so layout params resolve, but not attached. addHeaderView and
        // addFooterView attach them to the list.
        ViewGroup header = (ViewGroup) incl.inflate(LayoutResources.album_header, trackList, false);
        ViewGroup footer = (ViewGroup) incl.inflate(LayoutResources.album_footer, trackList, false);
        trackList.addHeaderView(header);
        trackList.addFooterView(footer);
        // Header and footer are added before any adapter is set. The null adapter leaves only them
        // visible until tracks load.
        trackList.setAdapter(null);
        
        // ListView's lookup also searches its header and footer views, so these are found through
        // trackList.
        libraryToggleButton = (ImageButton) trackList.findViewById(ViewIds.libraryToggle);
        coverImage = (ImageView) trackList.findViewById(ViewIds.cover);
        addToPlaylistButton = (ImageButton) trackList.findViewById(ViewIds.addToPlaylist);
        shareButton = (ImageButton) trackList.findViewById(ViewIds.share);
        albumTitleView = (TextView) trackList.findViewById(ViewIds.album);
        artistView = (TextView) trackList.findViewById(ViewIds.artist);
        albumInfoView = (TextView) trackList.findViewById(ViewIds.albumInfo);
        copyrightView = (TextView) trackList.findViewById(ViewIds.copyrightInfo);
        FontHelper.applyFont(albumTitleView, "font/Bold.ttf");
        FontHelper.applyFont(artistView, "font/Regular.ttf");
        FontHelper.applyFont(albumInfoView, "font/Regular.ttf");
        FontHelper.applyFont(copyrightView, "font/Regular.ttf");
        
        addToPlaylistButton.setOnClickListener(new AlbumPlaylistClickListener(this));

        // Sharing is on only when the album sharing link resource is non-blank. Otherwise the
        // share button is removed from the layout.
        boolean sharing = !StringUtils.isBlank(getString(JukeResources.config_sharing_link_album));
        if (!sharing) {
            shareButton.setVisibility(View.GONE);
        } else {
            registerForContextMenu(shareButton);
            shareButton.setOnClickListener(new ContextMenuClickListener(this));
        }
        
        registerForContextMenu(trackList);
        trackList.setOnItemClickListener(new AlbumItemClickListener(this));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // A missing "id" extra reads as 0, which shows an error toast and stops without loading.
        int albumId = getIntent().getExtras().getInt("id");
        if (albumId == 0) {
            toaster.showToast(JukeResources.error);
            return;
        }
        // When the same album is already loaded, only the library toggle is refreshed and nothing
        // is fetched again.
        if (albumId == currentAlbumId && album != null) {
            libraryToggleButton.setSelected(libraryStore.hasAlbum(album));
        } else {
            currentAlbumId = albumId;
            // Placeholder cover while the new album loads.
            coverImage.setImageResource(DrawableResources.load_cover);

            if (checkPrerequisites(getIntent().getExtras())) {
                new AlbumLoadTask(this).execute(albumId);
            }
        }
    }
    
    @Override
    protected boolean canProceed(Bundle extras) {
        int albumId = extras.getInt("id");
        AlbumService dataSource = new AlbumService();
        Album album = dataSource.getCachedAlbum(albumId);
        return album != null;
    }
    
    @Override
    protected void onAccessDenied() {
        albumTitleView.setText("");
        artistView.setText("");
        albumInfoView.setText("");
        copyrightView.setText("");
        trackList.setAdapter(null);
        currentAlbumId = 0;
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The share button gets a share menu for the whole album. Any other view is treated as a
        // track row.
        if (v == shareButton) {
            populateShareMenu(menu, buildAlbumBundle(album));
        } else {
            // Position 0 is the header, so rows are 1 to tracks.size() and the footer follows.
            // With 10 tracks, positions 1–10 get a menu while 0 and 11 do not.
            if (info == null || info.position <= 0 || info.position > tracks.size()) {
                return;
            }
            MenuInflater inflater = getMenuInflater();
            TextView titleView = (TextView) info.targetView.findViewById(ViewIds.title);
            String title = titleView.getText().toString();
            menu.setHeaderTitle(title);
            inflater.inflate(MenuResources.album_track_menu, menu);
            // The row id is turned into a string for the library lookup, and the item title shows
            // the opposite action.
            boolean contains = libraryStore.hasTrack("" + info.id);
            MenuItem remove = menu.findItem(ViewIds.addOrRemoveInLibrary);
            remove.setTitle(contains ? JukeResources.remove_from_library : JukeResources.add_to_library);
            Track track = (Track) info.targetView.getTag();
            // Tracks without an artist hide the go-to-artist item.
            if (track.getArtist() == null) {
                menu.findItem(ViewIds.goToArtist).setVisible(false);
            }
            populateShareMenu(menu, buildTrackBundle(track));
        }
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Menus without a row tag, such as the share-button menu with no AdapterContextMenuInfo,
        // are left to the base class.
        if (info == null || info.targetView == null || info.targetView.getTag() == null) {
            return super.onContextItemSelected(item);
        }
        Track track = (Track) info.targetView.getTag();
        int id = item.getItemId();
        if (id == ViewIds.addToPlaylist) {
            Intent intent = new Intent(getBaseContext(), PlaylistPopupActivity.class);
            Bundle data = new Bundle();
            data.putString("addId", track.getId());
            data.putString("addType", "track");
            TextView titleView = (TextView) info.targetView.findViewById(ViewIds.title);
            data.putString("title", titleView.getText().toString());
            intent.putExtras(data);
            // The activity is started from the base context, not an activity, which requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getBaseContext().startActivity(intent);
        } else if (id == ViewIds.addOrRemoveInLibrary) {
            new TrackFavoriteToggleTask(this, track).execute();
        } else if (id == ViewIds.goToArtist) {
            Intent intent = new Intent(this.getBaseContext(), ArtistActivity.class);
            Bundle data = new Bundle();
            // Track ids are strings, parsed to the int "id" extra that onResume reads. A
            // non-numeric id throws NumberFormatException.
            data.putInt("id", Integer.parseInt(track.getArtistId()));
            intent.putExtras(data);
            // Pushed into the tab group so the artist screen opens within the current tab.
            getTabGroup().pushActivity("GoToArtist", intent);
        } else if (id == ViewIds.goToAlbum) {
            // A track without an album id consumes the item and does nothing.
            if (track.getAlbumId() == null) {
                return true;
            }
            Intent intent = new Intent(this.getBaseContext(), AlbumActivity.class);
            Bundle data = new Bundle();
            data.putInt("id", Integer.parseInt(track.getAlbumId()));
            intent.putExtras(data);
            getTabGroup().pushActivity("GoToAlbum", intent);
        } else {
            return super.onContextItemSelected(item);
        }
        return true;
    }

}

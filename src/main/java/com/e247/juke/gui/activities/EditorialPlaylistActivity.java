/*
 * Shows one editorial playlist whose numeric id arrives as the "id" intent extra. onResume
 * compares that id with currentId and only then calls loadPlaylist. loadPlaylist shows a cached
 * copy from PlaylistService at once when there is one, then starts a LoadEditorialPlaylistTask,
 * cancelling any earlier task. showPlaylist fills the header views and binds the tracks to the
 * list through EditorialTrackAdapter. The list rows and the share button are registered for
 * context menus, and onContextItemSelected turns a track's menu choice into a playlist popup, a
 * library save task, or an artist or album screen pushed onto the tab group.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.e247.util.log.Logger;
import com.e247.util.net.NetworkUtils;
import com.e247.text.StringUtils;
import com.e247.juke.DrawableResources;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.MenuResources;
import com.e247.juke.ViewIds;
import com.e247.juke.api.lookup.PlaylistService;
import com.e247.juke.entities.Playlist2;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.NavigationActivityGroup;
import com.e247.juke.sync.LibraryImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EditorialPlaylistActivity extends BaseActivity
{
    /**Views*/
    private ImageView coverImage;
    private ListView trackList;
    private TextView  titleView;
    private TextView  infoView;
    private TextView  createdDateView;
    private ImageButton addToPlaylistButton;
    private ImageButton shareButton;
    
    /**
     * Made visible only when no cached copy exists and the playlist must come from the network.
     */
    LinearLayout progressLayout;

    /**
     * Id of the playlist currently shown, where 0 means none; onResume reloads only when the
     * requested id differs from it.
     */
    private int currentId;
    
    /**
     * Queried synchronously by loadPlaylist for a cached copy, keyed by the id as a string.
     */
    PlaylistService playlistCache = new PlaylistService();
    
    /**The loading task*/
    private AsyncTask<String, Void, Playlist2> loadTask;
    /**State*/
    boolean dataLoaded;
    
    /**
     * Last list passed to showPlaylist; the share-button menu builds its bundle from it.
     */
    Playlist2 playlist;
    ArrayList<Track> tracks;
       
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.album);
 
        progressLayout  = (LinearLayout) findViewById(ViewIds.progressBar);        
        trackList       = (ListView)      findViewById(ViewIds.trackList);
        // Passing trackList as parent with attachToRoot false gives the header list-appropriate
        // layout params without adding it twice.
        View playlistHeader = getLayoutInflater().inflate(LayoutResources.playlist_header, trackList, false);
        trackList.addHeaderView(playlistHeader);
        // The header is added before any adapter is set, which older Android versions require. A
        // null adapter leaves the header showing on its own until showPlaylist binds the tracks.
        trackList.setAdapter(null);
        
        //Reference the header views..
        coverImage        = (ImageView)    trackList.findViewById(ViewIds.cover);
        // Cover, buttons and title live inside the header row, so they are looked up through the
        // list rather than the activity.
        addToPlaylistButton = (ImageButton) trackList.findViewById(ViewIds.addToPlaylist);
        shareButton = (ImageButton) trackList.findViewById(ViewIds.share);
        titleView         = (TextView)     trackList.findViewById(ViewIds.title);
        
        // Info and created-date views are looked up through the activity's content view.
        infoView          = (TextView)     findViewById(ViewIds.info);
        createdDateView   = (TextView)     findViewById(ViewIds.created_date);
        
        //Apply fonts
        FontHelper.applyFont(titleView, "font/Bold.ttf");
        
        FontHelper.applyFont(infoView, "font/Regular.ttf");
        FontHelper.applyFont(createdDateView, "font/Regular.ttf");
        FontHelper.applyFont(shareButton, "font/Regular.ttf");
        FontHelper.applyFont(addToPlaylistButton, "font/Regular.ttf");

        //Click handlers
        addToPlaylistButton.setOnClickListener(new PlaylistAddClickListener(this));
        
        //Listen for context menu clicks
        this.registerForContextMenu(trackList);
        
        trackList.setOnItemClickListener(new TrackItemClickListener(this));
    
        //Set up sharing
        boolean deeplinkDefined = !StringUtils.isBlank( getString(JukeResources.config_sharing_link_playlist) );
        // Sharing is offered only when the configured playlist sharing link string is non-blank;
        // otherwise the button is hidden and gets no menu.
        if (deeplinkDefined == false)
        	shareButton.setVisibility(View.GONE);
        else
        {
        	registerForContextMenu(shareButton);
        	shareButton.setOnClickListener(new ShowContextMenuClickListener(this));
        }
    }
    
    @Override
    public void onResume()
    {   
        super.onResume();
        
        //Reload the playlist based on passed parameters
        int id = 0;
        // A missing extras bundle throws here; the catch leaves id at 0, which leads to the error
        // toast below.
        try
        {
            Bundle parameters = getIntent().getExtras();
            id = parameters.getInt("id");
        }
        catch (Exception e)
        {
            Log.e("EditorialPlaylistActivity", "Invalid bundle sent to activity...");
        }

        // The same id as currentId reloads nothing, so returning to this screen keeps what is
        // already displayed.
        if (id == 0)toaster.showToast(JukeResources.error);
        else  
        if (id != currentId)
        {
            currentId = id;
            
            // A placeholder cover is shown until the real cover arrives.
            coverImage.setImageResource(DrawableResources.load_cover);
            loadPlaylist(id);
        }
    }

    //Shows a cached copy if there is one, then loads the playlist in the background.
    public void loadPlaylist(int id)
    {
        // Three cases follow: cached copy shown immediately; offline without cache exits; online
        // without cache clears the views and shows the progress bar.
        dataLoaded = false;
        //Try the local cache first
        Playlist2 playlist = playlistCache.getCachedPlaylist("" + id);
        if (playlist != null)
        {
            // Even with a cached copy the background task still runs below, so the cached view can
            // be refreshed by fresh data.
            showPlaylist(playlist);
            dataLoaded = true;
        }
        //If no local data, and no network, exit now...
        else if (NetworkUtils.isOnline() == false)
        {
            // Returns before a task is started, since nothing could be fetched.
            exitOffline();
            return;
        }
        //No local data, but network available, show loader
        else
        {
            // onAccessDenied clears stale header text and list rows from a previous playlist, and
            // also sets currentId back to 0.
            onAccessDenied();
            progressLayout.setVisibility(View.VISIBLE);
        }
        
        //Start loading in background
        if (loadTask != null) loadTask.cancel(true);
        // The id travels as a string, the same form used as the cache key above.
        loadTask = new LoadEditorialPlaylistTask(this);
        loadTask.execute("" + id);
    }
    
    /**Update the GUI with results*/
    void showPlaylist(Playlist2 list)
    {
        //Remember the newly loaded playlist
        playlist = list;
        
        //Set the title
        titleView.setText(list.getTitle());
        
        //Show track count
        if (list.getSize() > 0) infoView.setText(String.format("%d tracks", list.getSize()));
        
        //Show created date
        if (list.getCreatedDate() != null)
        {
            // The pattern begins with a space so the date stays apart from the creation_date
            // prefix; a date of 5 March 2014 formats as " 05/03/2014".
            SimpleDateFormat dateFormat = new SimpleDateFormat(" dd/MM/yyyy", Locale.getDefault());
            String prefix = getString(JukeResources.creation_date);
            createdDateView.setText(prefix + dateFormat.format(list.getCreatedDate()));
        }
        
        imageDownloader.displayImage(list.getCoverUrl(), coverImage);
        
        // The cast only succeeds when getTracks returns an ArrayList; any other List type throws
        // ClassCastException.
        tracks = (ArrayList<Track>) list.getTracks();
        EditorialTrackAdapter trackAdapter = new EditorialTrackAdapter(this, this.getBaseContext(), tracks);
        // Replacing the adapter rebuilds every row below the header.
        trackList.setAdapter(trackAdapter);
    }
    
    /**
     * Blanks the header texts and the list. Resetting currentId to 0 means the next onResume
     * reloads even for an unchanged id.
     */
    @Override
    protected void onAccessDenied()
    {
        titleView.setText("");
        ((TextView) findViewById(ViewIds.info)).setText("");
        ((TextView) findViewById(ViewIds.created_date)).setText("");
        
        trackList.setAdapter(null);
        currentId = 0;
    }
    
    /**Create track context menu*/
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
    {     
        super.onCreateContextMenu(menu, v, menuInfo);
        
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        
        // The share button's menu is built from the playlist last shown, not from a row.
        if (v == shareButton)
        {
        	populateShareMenu( menu, buildPlaylistBundle(playlist) );
        }
        else
        if (info != null && info.position > 0)
        {
	        MenuInflater inflater = getMenuInflater();
	        // Each row view carries its Track as the tag.
	        Track track = (Track) info.targetView.getTag();
	        
	        menu.setHeaderTitle(((TextView) info.targetView.findViewById(ViewIds.title)).getText().toString());
	        inflater.inflate(MenuResources.album_track_menu, menu);
	        
	        MenuItem addOrRemove = menu.findItem(ViewIds.addOrRemoveInLibrary);
	        // The saved check uses the row's adapter id as a string. The add/remove item's title
	        // then reflects whether that track is already in the library.
	        boolean saved        = (new LibraryImpl().hasTrack("" + info.id));
	        if (saved) addOrRemove.setTitle(JukeResources.remove_from_library);
	        else       addOrRemove.setTitle(JukeResources.add_to_library);
	        
	        // Share entries for the single track are appended after the track actions.
	        populateShareMenu( menu, buildTrackBundle(track) );
      }
    } 
    
    /**React to track context menu clicks*/
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean result = false;
        
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Menus opened without a tagged list row, such as the share-button menu, fall through to
        // the base class.
        if (info != null && info.targetView != null && info.targetView.getTag() != null)
        {
            Track track = (Track) info.targetView.getTag();
            Bundle extras = new Bundle();
            NavigationActivityGroup tabs = getTabGroup();
            
            int itemId = item.getItemId();

            //Add track to playlist...
            if (itemId == ViewIds.addToPlaylist)
            {
                // The popup is started from the base context rather than the activity, which is
                // why FLAG_ACTIVITY_NEW_TASK is set.
                Intent intent = new Intent(getBaseContext(), PlaylistPopupActivity.class);
                extras.putString("addId",   track.getId());
                extras.putString("addType", "track");
                extras.putString("title", track.getDisplayTitle());
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseContext().startActivity(intent);
                result = true;
            }
            //Remove or add track to library
            else
            if (itemId == ViewIds.addOrRemoveInLibrary)
            {
                //Save or unsave track in library
                new SaveTrackTask(this, track).execute(new Void[] {});
                // SaveTrackTask runs in the background and toggles the track between saved and
                // unsaved.
                result = true;
            }
            //Artist view
            else 
            if (itemId == ViewIds.goToArtist)
            {
                Logger.debug("EditorialPlaylistActivity", "Artist id: " + track.getArtistId());
                Intent intent = new Intent(getBaseContext(), ArtistActivity.class);
                // The artist screen takes an int id, so a non-numeric artist id throws
                // NumberFormatException here.
                extras.putInt("id", Integer.parseInt(track.getArtistId()));
                intent.putExtras(extras);
                // Pushing into the tab group opens the artist screen inside the current tab
                // instead of as a separate activity.
                tabs.pushActivity("GoToArtist", intent);
                result = true;
            }
            //Album view
            else 
            if (itemId == ViewIds.goToAlbum)
            {
                // A track without an album id consumes the click and opens nothing.
                if (track.getAlbumId() == null) return true;
                Intent intent = new Intent(getBaseContext(), AlbumActivity.class);
                extras.putInt("id", Integer.parseInt(track.getAlbumId()));
                intent.putExtras(extras);
                tabs.pushActivity("GoToAlbum", intent);
                result = true;
            }
            else
                result = super.onContextItemSelected(item);
        }
        else
            result = super.onContextItemSelected(item);
        
        return result;
    }
}

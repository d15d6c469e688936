/*
 * Shows one artist's page: the name plus up to three top tracks, three top albums and three
 * similar artists, each section with a button leading to a fuller list. onCreate finds the views
 * and wires the listeners once. onResume reads the artist id from the intent, and loadArtist then
 * hides the sections, clears the four load flags and starts the artist load task. The show methods
 * fill a section only when its list is non-empty, and fitListHeight sizes each list to its rows.
 * Row context menus record their list in contextItemType, which onContextItemSelected reads to add
 * the item to a playlist or toggle it in the library.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.e247.text.StringUtils;
import com.e247.juke.ColorRes;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.MenuResources;
import com.e247.juke.ViewIds;
import com.e247.juke.api.lookup.ArtistService;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.Artist;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.ListType;
import com.e247.juke.gui.adapters.BaseAlbumAdapter;
import com.e247.juke.gui.adapters.BaseArtistAdapter;
import com.e247.juke.gui.adapters.BaseTrackAdapter;
import com.e247.juke.sync.LibraryImpl;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Activity for displaying artist information, that is the artists top tracks, top albums and other similar artists
 */
public class ArtistActivity extends BaseActivity{
	/**
	 * Id of the artist being shown or loaded. It is 0 until a load starts and again after
	 * onAccessDenied, and loadArtist compares against it to skip reloading the same fully loaded
	 * artist.
	 */
	private int currentArtistId;
	private TextView artistNameView;
	View artistPage;

	/**
	 * Replaced with a fresh zero-valued counter on every onResume.
	 */
	volatile AtomicInteger loadCounter;
	/**
	 * Set in onCreateContextMenu to the list that opened the row menu, so onContextItemSelected
	 * can treat the chosen row as an album or a track.
	 */
	private ListType contextItemType;

	// Load flags, async tasks and data objects
	boolean artistLoaded;
	/**
	 * Together with artistLoaded, these flags feed allLoaded; resetLoadFlags clears all four at
	 * the start of each load.
	 */
	boolean tracksLoaded;
	boolean albumsLoaded;
	boolean similarArtistsLoaded;
	/**
	 * Each load in loadArtist builds new task instances, because an AsyncTask can be executed only
	 * once.
	 */
	private AsyncTask<String, Void, Artist> artistTask;
	AsyncTask<String, Void, List<Track>> tracksTask;
	AsyncTask<String, Void, List<Artist>> similarArtistsTask;
	AsyncTask<String, Void, List<Album>> albumsTask;
	Artist artist;
	List<Track> tracks;

	// GUI elements
	View progressBar;
	View progressBarBottom;
	private ListView albumsList;
	private ListView tracksList;
	private ListView similarArtistsList;
	private View playTopTracksButton;
	private View moreTracksButton;
	private View moreAlbumsButton;
	private View moreSimilarArtistsButton;
	private View tracksLayout;
	private View albumsLayout;
	private View similarArtistsLayout;


	private Button shareButton;

	ArtistService artistRepository = new ArtistService();

	// Adapters
	private BaseTrackAdapter trackAdapter;
	private BaseAlbumAdapter albumAdapter;
	private BaseArtistAdapter similarArtistAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.artist_page);
		findViews();
		setListeners();
	}

	@Override
	protected void onResume(){
		super.onResume();
		// A new counter each time the activity comes to the front, so counts from an earlier visit
		// do not carry over.
		loadCounter = new AtomicInteger(0);
		try{
			// Bundle.getInt yields 0 when the "id" key is absent, while null extras throw and fall
			// through to the catch below.
			int id = getIntent().getExtras().getInt("id");
			if(checkPrerequisites(getIntent().getExtras())){
				loadArtist(id);
			}
		} catch(Exception e){
			Log.e("ArtistActivity", "Exception while getting data from bundle: " + e);
			// With no usable extras, the last shown artist is reloaded; loadArtist skips the work
			// if that artist is already fully loaded.
			loadArtist(currentArtistId);
		}
	}

	@Override
	protected boolean canProceed(Bundle bundle){
		// Proceed if the artist is already cached
		int id = bundle.getInt("id");
		// The cache is keyed by the id as a string, so id 42 is looked up as "42".
		return artistRepository.getCachedArtist(""+id) != null;
	}

	@Override
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
		// Update listviews focus style
		if(viewsReady()){
			updateAllListFocus();
		}
	}

	@Override
	protected void onPause(){
		try{
			// Hides the bottom progress bar and stops the section tasks while the activity is
			// paused.
			progressBarBottom.setVisibility(View.GONE);
			cancelTasks();
		} catch(NullPointerException e){
			// Views or tasks may not be set yet
		}
		super.onPause();
	}

	/**
	 * True if artist, top tracks, top albums and similar artists are loaded, false if otherwise
	 */
	private boolean allLoaded(){
		return artistLoaded && tracksLoaded && albumsLoaded && similarArtistsLoaded;
	}

	private void cancelTasks(){
		// cancel(true) also interrupts a task's background thread if that thread is running.
		tracksTask.cancel(true);
		albumsTask.cancel(true);
		similarArtistsTask.cancel(true);
	}

	private void findViews(){
		progressBar = findViewById(ViewIds.progressBar);
		progressBarBottom = findViewById(ViewIds.progressBarBottom);
		albumsList = (ListView) findViewById(ViewIds.albums);
		tracksList = (ListView) findViewById(ViewIds.tracks);
		similarArtistsList = (ListView) findViewById(ViewIds.similarArtists);
		playTopTracksButton = findViewById(ViewIds.playTopTracks);
		moreTracksButton = findViewById(ViewIds.moreTracks);
		moreAlbumsButton = findViewById(ViewIds.moreAlbums);
		moreSimilarArtistsButton = findViewById(ViewIds.moreSimilarArtist);

        // This must run after the four buttons are found, because it looks up a title TextView
        // inside each one.
        highlightTitles(playTopTracksButton, moreTracksButton, moreAlbumsButton, moreSimilarArtistsButton);

		shareButton = (Button) findViewById(ViewIds.share);
		artistNameView = (TextView) findViewById(ViewIds.artistName);
		FontHelper.applyFont(artistNameView, "font/Bold.ttf");
		artistPage = findViewById(ViewIds.artistActivity);

		tracksLayout = findViewById(ViewIds.tracksLayout);
		albumsLayout = findViewById(ViewIds.albumsLayout);
		similarArtistsLayout = findViewById(ViewIds.artistsLayout);

        // put data into the list titles
        TextView playTopTracksTitle = (TextView)playTopTracksButton.findViewById(ViewIds.title);
        playTopTracksTitle.setText(getString(JukeResources.play_top_tracks));

        TextView moreTracksTitle = (TextView)moreTracksButton.findViewById(ViewIds.title);
        moreTracksTitle.setText(getString(JukeResources.more_tracks));

        TextView moreAlbumsTitle = (TextView)moreAlbumsButton.findViewById(ViewIds.title);
        moreAlbumsTitle.setText(getString(JukeResources.more_albums));

        TextView moreSimilarTitle = (TextView)moreSimilarArtistsButton.findViewById(ViewIds.title);
        moreSimilarTitle.setText(getString(JukeResources.more_similar_artist));
	}

	private void setListeners(){
		tracksList.setOnItemClickListener(new ArtistTrackClickListener(this));
		albumsList.setOnItemClickListener(new ArtistAlbumClickListener(this));
		similarArtistsList.setOnItemClickListener(new SimilarArtistClickListener(this));

		// Sharing is offered only when the configured artist sharing link is non-blank; otherwise
		// the share button is removed from the layout.
		boolean isSharingEnabled = !StringUtils.isBlank(getString(JukeResources.config_sharing_link_artist));
		if(!isSharingEnabled){
			shareButton.setVisibility(View.GONE);
		} else{
			// Set contextmenu listener
			registerForContextMenu(shareButton);
			shareButton.setOnClickListener(new ArtistContextMenuListener(this));
		}
		playTopTracksButton.setOnClickListener(new PlayAllClickListener(this));
		moreTracksButton.setOnClickListener(new ArtistTracksButtonListener(this));
		moreAlbumsButton.setOnClickListener(new ArtistAlbumsButtonListener(this));
		moreSimilarArtistsButton.setOnClickListener(new ArtistSimilarButtonListener(this));

		// Only the album and track lists get row context menus; the similar artists list does not.
		registerForContextMenu(albumsList);
		registerForContextMenu(tracksList);
	}

	private void loadArtist(int artistId){
		// If the selected artist is the current and allLoaded, just disregard the task, since all info is already present
		if(artistId != currentArtistId || !allLoaded()){
			// Hide sections before loading
			hideSections();
			// The flags are cleared before the id changes, so allLoaded cannot report the new
			// artist as loaded while the old artist's data is still shown.
			resetLoadFlags();
			currentArtistId = artistId;
			// Create tasks
			artistTask = new ArtistLoadTask(this);
			tracksTask = new ArtistTracksLoadTask(this);
			albumsTask = new ArtistAlbumsLoadTask(this);
			similarArtistsTask = new ArtistSimilarLoadTask(this);
			// Start first task
			artistTask.execute("" + artistId);
		}
	}

	private void resetLoadFlags(){
		artistLoaded = false;
		tracksLoaded = false;
		// albumsLoaded copies false from artistLoaded, and similarArtistsLoaded then copies it
		// from albumsLoaded, so all four flags end up false.
		albumsLoaded = artistLoaded;
		similarArtistsLoaded = albumsLoaded;
	}

	void setArtist(Artist artist){
		this.artist = artist;
		artistNameView.setText(artist.getName());
		artistNameView.setSelected(true);
	}

	void showTracks(List<Track> tracks){
		// The full list is kept in the field before trimming, so code reading tracks sees every
		// returned track, not only the three displayed.
		this.tracks = tracks;
		// Adapters, they're assigned if there are any items for them to show.
		if(tracks != null){
			// subList gives a view of the first three elements of the original list; a list of two
			// stays as it is.
			if(tracks.size() >= 3){
				tracks = tracks.subList(0, 3);
			}
			// A null or empty result leaves the section hidden, as hideSections left it before
			// loading.
			if(tracks.size() > 0){
				tracksLayout.setVisibility(View.VISIBLE);
				trackAdapter = new ArtistTrackAdapter(this, getBaseContext(), tracks);
				tracksList.setAdapter(trackAdapter);
				fitListHeight(tracksList);
			}
		}
	}

	void showAlbums(List<Album> albums){
		if(albums != null){
			// Same trimming as showTracks, but the albums are not kept in a field.
			if(albums.size() >= 3){
				albums = albums.subList(0, 3);
			}
			if(albums.size() > 0){
				albumsLayout.setVisibility(View.VISIBLE);
				albumAdapter = new ArtistAlbumAdapter(this, getBaseContext(), albums);
				albumsList.setAdapter(albumAdapter);
				fitListHeight(albumsList);
			}
		}
	}

	void showSimilarArtists(List<Artist> artists){
		if(artists != null){
			// Same three-item trimming; a null or empty list leaves the similar artists section
			// hidden.
			if(artists.size() >= 3){
				artists = artists.subList(0, 3);
			}
			if(artists.size() > 0){
				similarArtistsLayout.setVisibility(View.VISIBLE);
				similarArtistAdapter = new ArtistSimilarAdapter(this, getBaseContext(), artists);
				similarArtistsList.setAdapter(similarArtistAdapter);
				fitListHeight(similarArtistsList);
			}
		}
	}

	/**
	 * Resizes the listview based on the heights of its items.
	 */
	private void fitListHeight(ListView list){
		ListAdapter adapter = list.getAdapter();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Extra space per row scaled by screen density; for example, a density of 2.0 gives 18
		// pixels.
		int padding = (int)(displayMetrics.density*9);
		if(adapter != null){
			int totalHeight = 0;
			for(int i = 0; i < adapter.getCount(); i++){
				View listItem = adapter.getView(i, null, list);
				// The UNSPECIFIED width spec ignores its 200 size, while the height of each row is
				// capped at 200 pixels.
				listItem.measure(View.MeasureSpec.makeMeasureSpec(
						200, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
						200, View.MeasureSpec.AT_MOST));
				// Example: three rows measuring 60 px at density 2.0 add 3 × (60 + 18) = 234.
				totalHeight += listItem.getMeasuredHeight() + padding;
			}
			// A total of zero means no rows, so the list keeps its layout height.
			if(totalHeight != 0){
				// Continuing the example with bottom padding 0 and divider height 1: 234 + 0 + 1 ×
				// 2 = 236 pixels.
				totalHeight += list.getPaddingBottom() + list.getDividerHeight()*(adapter.getCount() - 1);
				ViewGroup.LayoutParams params = list.getLayoutParams();
				params.height = totalHeight;
				list.setLayoutParams(params);
				list.requestLayout();
			}
		}
	}

	/**
	 * Makes the listviews that have items focusable, and the ones that are empty or not shown not focusable.
	 */
	private void updateAllListFocus(){
		updateListFocus(tracksList);
		updateListFocus(albumsList);
		updateListFocus(similarArtistsList);
	}

	private void updateListFocus(ListView list){
		// A list with no adapter or no rows is made unfocusable, so focus navigation skips it.
		boolean disabled = list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0;
		list.setFocusable(!disabled);
		list.setFocusableInTouchMode(!disabled);
		list.requestLayout();
	}

	/**
	 * Checks if the listviews have been found.
	 */
	private boolean viewsReady(){
		return tracksList != null && albumsList != null && similarArtistsList != null;
	}

	private void hideSections(){
		tracksLayout.setVisibility(View.GONE);
		albumsLayout.setVisibility(View.GONE);
		similarArtistsLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onAccessDenied(){
		// Clears the shown artist and resets currentArtistId to 0, so a later loadArtist with any
		// non-zero id reloads instead of treating the page as current.
		artistNameView.setText("");
		albumsList.setAdapter(null);
		tracksList.setAdapter(null);
		currentArtistId = 0;
	}

    private void highlightTitles(View... titleViews) {
        int color = getResources().getColor(ColorRes.text_blue);
        for (View titleView: titleViews) {
            TextView title = (TextView) titleView.findViewById(ViewIds.title);
            title.setTextColor(color);
            title.setTypeface(null, Typeface.BOLD);
        }
    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo){
		// Create the titlebar menu
		super.onCreateContextMenu(menu, view, menuInfo);
		// The share button menu uses the artist stored by setArtist. List rows get a header from
		// their title view plus the artist item menu.
		if(view == shareButton){
			populateShareMenu(menu, buildArtistBundle(artist));
		} else{
			MenuInflater inflater = getMenuInflater();
			// List items
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
			menu.setHeaderTitle(((TextView)info.targetView.findViewById(ViewIds.title)).getText().toString());
			inflater.inflate(MenuResources.artist_item_menu, menu);
			// This one entry reads "remove" or "add" depending on whether the row's album or track
			// is already in the library.
			MenuItem item = menu.findItem(ViewIds.addOrRemoveInLibrary);
			if(view == albumsList){
				contextItemType = ListType.ALBUMS;
				Album album = (Album)info.targetView.getTag();
				item.setTitle(new LibraryImpl().hasAlbum(album)?JukeResources.remove_from_library:JukeResources.add_to_library);
				populateShareMenu(menu, buildAlbumBundle(album));
			} else if(view == tracksList){
				contextItemType = ListType.TRACKS;
				Track track = (Track)info.targetView.getTag();
				item.setTitle(new LibraryImpl().hasTrack(""+info.id)?JukeResources.remove_from_library:JukeResources.add_to_library);
				populateShareMenu(menu, buildTrackBundle(track));
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item){
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		Intent intent;
		Bundle bundle = new Bundle();
		int itemId = item.getItemId();
		if(itemId == ViewIds.addToPlaylist){
			intent = new Intent(getBaseContext(), PlaylistPopupActivity.class);
			// menuInfo.id is the adapter's id for the pressed row, sent as a string.
			bundle.putString("addId", "" + menuInfo.id);
			bundle.putString("addType", contextItemType == ListType.ALBUMS?"album":"track");
			bundle.putString("title", artist.getName());
			intent.putExtras(bundle);
			// NEW_TASK is needed because the activity is started from the base context rather than
			// from this activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getBaseContext().startActivity(intent);
		} else if(itemId == ViewIds.addOrRemoveInLibrary){
			if(contextItemType == ListType.ALBUMS){
				toggleAlbumInLibrary((Album)menuInfo.targetView.getTag());
			} else{
				toggleTrackInLibrary((Track)menuInfo.targetView.getTag());
			}
		} else{
			// Other items go to the superclass, and its result is returned as it is.
			return super.onContextItemSelected(item);
		}
		return true;
	}

	private void toggleAlbumInLibrary(Album album){
		// Album toggling runs on its own thread, while toggleTrackInLibrary works on the calling
		// thread.
		FavoriteToggleThread thread = new FavoriteToggleThread(this, album);
		thread.start();
	}

	private void toggleTrackInLibrary(Track track){
		LibraryImpl offline = new LibraryImpl();
		// Membership is checked first, so the same call adds a missing track and removes one that
		// is present.
		boolean adding = !offline.hasTrack(track.getId());
		if(adding){
			offline.addTrack(track);
		} else{
			offline.removeTrack(track);
		}
	}
}

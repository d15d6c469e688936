/*
 * Hosts the app's main tabbed screen and the player bar shared by all tabs. onCreate sends a user
 * who is not logged in to LoginActivity and finishes. Otherwise it builds the tabs, binds the
 * player service through playerConnection, wires the bar's buttons and handles any deep-link
 * intent. The activity is its own PlayerListener: player callbacks enable the bar's buttons, show
 * the bar and start background cover loads, which onPause cancels. The static instance is set only
 * on the logged-in path and cleared in onDestroy, so getInstance and getCurrentGroupActivity
 * return null outside that span.
 */
package com.e247.juke.gui.activities;

import android.app.Activity;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.e247.util.log.Logger;
import com.e247.text.StringUtils;
import com.e247.juke.AppSettings;
import com.e247.juke.ApplicationController;
import com.e247.juke.DrawableResources;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.MenuResources;
import com.e247.juke.ViewIds;
import com.e247.juke.data.links.LinkType;
import com.e247.juke.data.db.CategoryTable;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.BannerController;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.LazyImageView;
import com.e247.juke.gui.NavigationActivityGroup;
import com.e247.juke.gui.NotifierImpl;
import com.e247.juke.gui.SharingHelper;
import com.e247.juke.gui.activities.frontpage.FrontpageGroupActivity;
import com.e247.juke.gui.activities.jukeworld.JukeWorldGroupActivity;
import com.e247.juke.gui.activities.library.LibraryGroupActivity;
import com.e247.juke.gui.activities.search.SearchGroupActivity;
import com.e247.juke.gui.activities.settings.SettingsActivity;
import com.e247.juke.gui.activities.settings.SettingsGroupActivity;
import com.e247.juke.storage.NetworkMonitor;
import com.e247.juke.storage.NetworkMonitorImpl;
import com.e247.juke.playback.JukePlayerHandler;
import com.e247.juke.playback.JukePlayerService;
import com.e247.juke.playback.PlaybackControls;
import com.e247.juke.playback.PlayerListener;
import com.e247.juke.playback.PlayerState;
import com.e247.juke.playback.RemoteControlReceiver;
import com.e247.juke.task.DeviceActivationTask;

import java.util.List;

public class MainActivity extends TabActivity implements PlayerListener {
	/**
	 * Set in onCreate only after the login check passes, and cleared in onDestroy; other code
	 * reaches the activity through getInstance.
	 */
	private static MainActivity instance;

	protected NotifierImpl dialogs;
	protected NetworkMonitor connectionMonitor;
	
	TabHost tabHost;
	private RelativeLayout playerBar;
	ImageButton playPauseButton;
	private ImageButton previousButton;
	private ImageButton nextButton;
	private Button nowPlayingButton;
	LazyImageView coverImage;

	View progressBar;

	private AudioManager audioManager;
	private ComponentName mediaButtonReceiver;
	private BannerController bannerController;
	/**
	 * True between onResume and onPause; loadCover starts a cover load only while it is true.
	 */
	private boolean resumed;
	
	private AppSettings accountState;

	/**
	 * After onWaiting at most one of these two tasks is non-null, because both are cancelled and
	 * reset before a new one is started.
	 */
	private AsyncTask<String, Void, Track> trackLoadTask;
	private AsyncTask<Integer, Void, CategoryTable> categoryLoadTask;
	
	// Player connection
	protected PlaybackControls playerConnection = new JukePlayerHandler(this);
	
	/**
	 * Set by bindPlayerService and cleared by unbindPlayerService, so unbindService runs at most
	 * once per bind.
	 */
	boolean serviceBound = false;
	
	public static MainActivity getInstance() { return instance; }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dialogs = new NotifierImpl(getApplicationContext());
		connectionMonitor = new NetworkMonitorImpl();
		
		accountState = ApplicationController.getInstance().getSettings();

		if (audioManager == null) {
			audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		}
		// Media button events reach RemoteControlReceiver through this component once onResume
		// registers it with the AudioManager.
		if (mediaButtonReceiver == null) {
			this.mediaButtonReceiver = new ComponentName(this.getPackageName(), RemoteControlReceiver.class.getName());
		}
		
		// Make sure to login
		if (!ApplicationController.getInstance().isLoggedIn()) {
			Logger.warn("MainActivity", "Not logged in! Starting login activity");
			// finish removes this activity, so it does not stay in the back stack behind the login
			// screen.
			this.startActivity(new Intent(this.getBaseContext(), LoginActivity.class));
			this.finish();
		} else {
			Logger.info("MainActivity", "User id logged in! Continuing...");
			// instance is published before the tabs are built, because getCurrentGroupActivity
			// reads tabHost through it.
			instance = this;
			this.setContentView(LayoutResources.main);

			progressBar = findViewById(ViewIds.progressBar);
			tabHost = (TabHost)findViewById(android.R.id.tabhost);
			// Tabs are added in a fixed order: home 0, search 1, library 2, world 3 and settings 4
			// when visible; onKeyUp and selectTab rely on these indices.
			addTab(DrawableResources.tab_home, JukeResources.tab_home, FrontpageGroupActivity.class);
			addTab(DrawableResources.tab_search, JukeResources.tab_search, SearchGroupActivity.class);
			addTab(DrawableResources.tab_juke, JukeResources.tab_juke, LibraryGroupActivity.class);
			addTab(DrawableResources.tab_juke_world, JukeResources.tab_juke_world, JukeWorldGroupActivity.class);
			if (ApplicationController.getInstance().isSettingsTabVisible()) {
				addTab(DrawableResources.tab_settings, JukeResources.tab_more, SettingsGroupActivity.class);
			}

			// Each tab indicator, including the optional settings tab, gets a TabTouchListener.
			int tabCount = tabHost.getTabWidget().getChildCount();
	        for(int i = 0; i < tabCount; i++) {
	            final View view = tabHost.getTabWidget().getChildAt(i);
	            view.setOnTouchListener(new TabTouchListener(this));
	        }
	        
	        // Bind to the player
	        bindPlayerService();
	        playerConnection.stop();
	        
	        // Set up the banner
	        this.bannerController = new BannerController(findViewById(ViewIds.banner));
	        
	        // Bind controls
	        playerBar = (RelativeLayout)findViewById(ViewIds.player_bar);
			playPauseButton = (ImageButton)findViewById(ViewIds.play_pause);
			previousButton = (ImageButton)findViewById(ViewIds.previous);
			nextButton = (ImageButton)findViewById(ViewIds.next);
			nowPlayingButton = (Button)findViewById(ViewIds.nowPlaying);
			coverImage = (LazyImageView)findViewById(ViewIds.cover);

			// All controls start disabled; onTrackStarted enables them once the player reports a
			// previous or next track or running playback.
			playPauseButton.setEnabled(false);
			previousButton.setEnabled(false);
			nextButton.setEnabled(false);
			nowPlayingButton.setEnabled(false);

			// Runs after the tabs exist, so a deep link can be pushed onto the current tab's
			// group.
			this.handleIntent(this.getIntent());
			
			nextButton.setOnClickListener(new NextTrackClickListener(this));
			previousButton.setOnClickListener(new PreviousTrackClickListener(this));
			playPauseButton.setOnClickListener(new StopClickListener(this));
			
			PlayerStateRequestListener coverClickListener = new PlayerStateRequestListener(this);
			PlayerStateRequestListenerAlt nowPlayingClickListener = new PlayerStateRequestListenerAlt(this);
			nowPlayingButton.setOnClickListener(nowPlayingClickListener);
			coverImage.setOnClickListener(coverClickListener);
		}
	}
	
	/**
	 * A positive value from getCurrentCategoryId() counts as a track; only when resume is true and
	 * the value is not positive does the player start with its queue.
	 */
	void openPlayer(PlayerState state, boolean resume) {
		// For example, id 12 with resume true gives startWithPlayerQueue false, while id 0 with
		// resume true gives true; resume false always gives false.
		int id = state.getCurrentCategoryId();
		boolean isTrack = id > 0;

		Intent intent = new Intent(getBaseContext(), PlayerActivity.class);
		Bundle b = new Bundle();
        b.putParcelable("track", state.getCurrentTrack());
        b.putInt("categoryId", id);
        // continuePlaying is always true, whatever resume is.
        b.putBoolean("continuePlaying", true);
        b.putBoolean("startWithPlayerQueue", resume && !isTrack);
        
        intent.putExtras(b);
        startActivity(intent);
	}
	
	/**
	 * Reads custom_error from the intent that started the activity, not from one passed to
	 * onNewIntent, so the same message shows again on each onResume while that intent stays
	 * current.
	 */
	private void showCustomError() {
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("custom_error") != null) {
			String val = extras.getString("custom_error");
			NotifierImpl dialogs = new NotifierImpl(this);
			dialogs.showDialog((CharSequence)val);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.resumed = true;
		
		refreshLogin();
		connectionMonitor.maybePromptRoaming();
		// Registered on each resume but unregistered only in onDestroy.
		audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);		
		
		// Request the current player state
		playerConnection.requestState(new MainStateCallback(this));
		
		// Runs after the state request so the error dialog and banner refresh happen on each
		// resume.
		showCustomError();
		bannerController.updateBanner();
	}

	private void refreshLogin() {
		if (accountState.hasStoredLogin() && accountState.isAutoLoginEnabled()) {
    		ApplicationController.getInstance().relogin();
    	}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		this.handleIntent(intent);
	}
	
	/**
	 * For a path with segments [X, 42] the type is X and the id 42; extra segments are ignored,
	 * and with fewer than two segments or an empty one nothing happens.
	 */
	private void handleIntent(Intent intent) {
		Uri data = intent.getData();
		if (data != null) {
			// Only the host is logged; the path segments below decide what opens.
			Logger.info("MainActivity", data.getHost());
			
			List<String> params = data.getPathSegments();
			if (params.size() >= 2) {
				String type = params.get(0);
				String idTxt = params.get(1);
				
				if (!StringUtils.isEmpty(type) && !StringUtils.isEmpty(idTxt)) {
					LinkType link = LinkType.fromString(type);
					
					// Integer.parseInt throws NumberFormatException for a non-numeric or
					// out-of-range id such as "12a"; such links are ignored.
					int id;
					try {
						id = Integer.parseInt(idTxt);
					} catch (NumberFormatException e) {
						return;
					}
					
					// Each opened screen receives the parsed id under the key id.
					Bundle b = new Bundle();
			        b.putInt("id", id);

			        NavigationActivityGroup group = getCurrentGroupActivity();
					switch (link) {
						case ARTIST:
						case ART:
							Intent artist = new Intent(getBaseContext(), ArtistActivity.class);
							artist.putExtras(b);
							artist.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							group.pushActivity("Artist", artist);
							break;
						case ALBUM:
						case ALB:
							Intent album = new Intent(getBaseContext(), AlbumActivity.class);
							album.putExtras(b);
							album.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							group.pushActivity("Album", album);
							break;
						case PLAYLIST:
						case EDPL:
						case PL:
							Intent playlist = new Intent(getBaseContext(), EditorialPlaylistActivity.class);
							playlist.putExtras(b);
							playlist.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							group.pushActivity("Playlist", playlist);
							break;
						case TRACK:
						case TR:
							// Track links pass the raw id text to the task, with the Bundle,
							// instead of pushing a screen.
							new TrackLoadAndPlayTask(this, b).execute(idTxt);
							break;
					}
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this.resumed = false;
		// Pending cover loads are cancelled so they do not keep running while the activity is
		// paused.
		cancelLoadTasks();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.resumed = false;
		// Matches the registration made in each onResume.
		audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
		Logger.debug("MainActivity", "onDestroy called");
		// Unbind service on destroy. 
		unbindPlayerService();
		
		// Cleared last, so getCurrentGroupActivity returns null from here on.
		instance = null;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Logger.debug("MainActivity", "onKeyUp: " + keyCode);
		
		boolean shouldReturn = true;
		switch(keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
	        // Tab 1 is the search tab, added second in onCreate; its group is popped to the root,
	        // and if that root screen has the search field, its text is selected and the keyboard
	        // is requested.
	        tabHost.setCurrentTab(1);
	        
	        NavigationActivityGroup grp = getCurrentGroupActivity();
			grp.popToRoot();
			
			View view = grp.getCurrentActivity().findViewById(ViewIds.searchCrit);
			if (view != null) {
				// Select the current search text
				EditText edit = (EditText)view;
				edit.selectAll();
				
				InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
	        break;
	    default:
	    	// All other keys keep the default TabActivity handling.
	    	shouldReturn = super.onKeyUp(keyCode, event);
		}
		
		return shouldReturn;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
	    // Volume keys change the music stream on key down and are consumed on both down and up;
	    // any exception is logged and the event reported as unhandled.
	    boolean handled = true;
	    try {
	        int keyCode = keyEvent.getKeyCode();
	        switch (keyCode) {
	        case KeyEvent.KEYCODE_VOLUME_UP:
	        	// Adjust volume
	            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
	                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	            }
	            break;
	        case KeyEvent.KEYCODE_VOLUME_DOWN:
	        	// Adjust volume
	            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
	                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	            }
	            break;
	        default:
	            handled = super.dispatchKeyEvent(keyEvent);
	            break;
	        }
	    } catch (Exception e) {
	        Logger.errorWithCause("MainActivity", "Failed to dispatchKeyEvent", e);
	        handled = false;
	    }
	    
	    return handled;
	}   
	
	/**
	 * Reads through the static instance rather than this, and returns null when there is no
	 * instance, no tabHost yet, or when the current tab's activity is not a
	 * NavigationActivityGroup.
	 */
	public NavigationActivityGroup getCurrentGroupActivity() {
		NavigationActivityGroup grp = null;
		if (instance != null && instance.tabHost != null) {
	        // The tab's activity is the group: the tab activity's own manager holds it under the tab's tag.
	        Activity current = instance.getLocalActivityManager().getActivity(instance.tabHost.getCurrentTabTag());
	        if (current instanceof NavigationActivityGroup) {
	        	grp = ((NavigationActivityGroup)current);
	        }
		}
		
		return grp;
	}

	private void addTab(int visualIcon, int visualName, Class<?> activity) {
        View tab = LayoutInflater.from(getBaseContext()).inflate(LayoutResources.tab, null);
        ImageView iconView = (ImageView)tab.findViewById(ViewIds.tabIcon);
        TextView textView = (TextView)tab.findViewById(ViewIds.tabText);
        FontHelper.applyFont(textView, "font/Regular.ttf");
        
        iconView.setImageResource(visualIcon);
        textView.setText(visualName);
        // The indicator tag and the TabSpec tag are both the activity's simple class name, which
        // getCurrentGroupActivity looks up through getCurrentTabTag.
        tab.setTag(activity.getSimpleName());

		Intent intent = new Intent().setClass(this, activity);
        TabHost.TabSpec spec = tabHost.newTabSpec(activity.getSimpleName())
        	.setIndicator(tab)
        	.setContent(intent);
        
        tabHost.addTab(spec);
    }
	
	private void bindPlayerService() {
		Logger.debug("MainActivity", "Bind Juke Player service");
		
		// serviceBound is used to ensure the service does not get unbinded
		// more than once
		getApplicationContext().bindService(new Intent(this, JukePlayerService.class), (ServiceConnection) playerConnection, Context.BIND_AUTO_CREATE);
		serviceBound = true;
		
		Logger.debug("MainActivity", "Juke Player service bound");
	}

	private void unbindPlayerService() {
		Logger.debug("MainActivity", "Unbind Juke Player service");
		if (serviceBound) {
			// Release the proxy from callbacks
			if (playerConnection != null && playerConnection instanceof JukePlayerHandler) {
				((JukePlayerHandler)playerConnection).unregisterClient();
			}
			
			// Callbacks are released before unbinding, so the handler no longer reports to this
			// activity once it is destroyed.
			getApplicationContext().unbindService(((ServiceConnection) playerConnection));			
			serviceBound = false;
		}
		Logger.debug("MainActivity", "Juke Player Service unbound");
	}
	
	@Override
	public void onTrackStarted(PlayerState state) {
		// The bar counts as available when there is a previous or next track or playback is
		// running; a paused state with neither gives false.
		boolean available = state.hasPrevious() || state.hasNext() || state.isPlaying();
		previousButton.setEnabled(state.hasPrevious());
		nextButton.setEnabled(state.hasNext());
		playPauseButton.setSelected(state.isPlaying());
		
		if (available) {
			// Load cover, might have changed
			loadCover(state.getCurrentTrackId(), state.getCurrentCategoryId());
			
			// Show the player bar
			if (playerBar.getVisibility() == View.GONE) {
				playerBar.setVisibility(View.VISIBLE);
			}
		}
		
		// Play/pause and now-playing are only enabled here, never disabled, so once a state
		// reports available they stay enabled.
		if (!playPauseButton.isEnabled()) {
			playPauseButton.setEnabled(available);
		}
		if (!nowPlayingButton.isEnabled()) {
			nowPlayingButton.setEnabled(available);
		}
	}
	
	@Override
	public void onWaiting(String track, String caidStr) {
		Logger.debug("MainActivity", "Wait notification for " + track + ", category id: " + caidStr);
		
		// Load cover
		cancelLoadTasks();
		
		// Category id 0 means the cover comes from the track id, and any other value loads the
		// category's cover; for example, loadCover(57, 0) passes "57" and "0" and starts
		// TrackCoverLoadTask.
		int categoryId = Integer.parseInt(caidStr);
		if (categoryId == 0) {
			trackLoadTask = new TrackCoverLoadTask(this);
			trackLoadTask.execute(track);
			
		} else {
			categoryLoadTask = new CoverLoadTask(this, categoryId);
			categoryLoadTask.execute(categoryId);
		}
	}
	
	private void cancelLoadTasks() {
		// First cancel, just in case two pending
		if (trackLoadTask != null) {
			trackLoadTask.cancel(true);
		}
		if (categoryLoadTask != null) {
			categoryLoadTask.cancel(true);
		}
		
		// Then reset
		trackLoadTask = null;
		categoryLoadTask = null;
	}
	
	@Override
	public void onIdle() {
		Logger.debug("MainActivity", "Idle notification");
		// Only the button's selected look is reset; enabled states are left as they are.
		playPauseButton.setSelected(false);
	}

	@Override
	public void onError(String track, int error) {
		Logger.debug("MainActivity", "Error notification for " + track);
		playPauseButton.setSelected(false);
		
		// Show the error message
		if (error > 0) {
			dialogs.showToast(error);
		}
	}

	@Override
	public void onStateChanged(PlayerState state) {
		// Every state change takes the same path as a track start.
		this.onTrackStarted(state);
	}
	
	@Override
	public void onDownloadProgress(int progress, int bufferProgress) {}
	
	private void loadCover(int trackId, int categoryId) {
		// First check if already loaded
		if (resumed && coverImage.getDrawable() == null) {
			// Load cover
			onWaiting(trackId + "", categoryId + "");
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Logger.debug("MainActivity", "onPrepareOptionsMenu");	
		
		// Returning true lets the menu built in onCreateOptionsMenu show unchanged.
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		Logger.debug("MainActivity", "onCreateOptionsMenu");
		
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(MenuResources.global, menu);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean shouldReturn = false;
		// Only the settings item is handled here; any other item's result comes from the
		// superclass.
		if (item.getItemId() == ViewIds.settings) {
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			shouldReturn = true;
		} else {
			shouldReturn = super.onContextItemSelected(item);
		}

		return shouldReturn;
	}

	@Override
	public void onStopped() {
		// Shown when the player reports it has stopped, using the device-switch title and message.
		String title = this.getResources().getString(JukeResources.device_switch);
		String text = this.getResources().getString(JukeResources.device_set_active);
				
		// When the config does not allow setting the active playback device, a plain notice is
		// shown; otherwise a yes/no choice handled by MainRefreshListener.
		if (!accountState.isSetActivePlaybackDevice()) {
			this.dialogs.showDialog(title, text);
		} else {
			String yes = this.getResources().getString(JukeResources.confirm_yes);
			String no = this.getResources().getString(JukeResources.confirm_no);
			
			this.dialogs.showConfirmDialog(title, text, yes, no, new MainRefreshListener(this));
		}
	}
	
	/**
	 * Runs DeviceActivationTask with the application-context notifier created in onCreate.
	 */
	final void activateDevice() {
		new DeviceActivationTask(dialogs)
			.execute();
	}

	/**
	 * The index follows the tab order set in onCreate; index 4 exists only when the settings tab
	 * is visible.
	 */
	public void selectTab(int index) {
		tabHost.setCurrentTab(index);
	}
	
	public void refreshBanner() {
		// Lets other code refresh the banner outside onResume.
		bannerController.updateBanner();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the superclass first; only this one request code is also forwarded to
		// SharingHelper.
		super.onActivityResult(requestCode, resultCode, data);
		
		// Facebook login request code
		if (requestCode == 64206) {
			SharingHelper.onFacebookActivityResult(this, requestCode, resultCode, data);
		}
	}
	
}

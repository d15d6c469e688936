/*
 * The base activity that the app's screens extend. It connects each screen to the player service,
 * the music volume, a logout broadcast and analytics, and it builds the share menus and share
 * texts. onCreate sets up the shared helpers and registers the logout receiver, and onDestroy
 * undoes that. onResume binds the player service and records the static current instance, while
 * onStop unbinds. For sharing, the build*Bundle methods fill a Bundle with content_name, artist,
 * link and a type code. inflateShareMenu attaches that Bundle to menu items, and
 * onContextItemSelected reads it back to fill text templates for each channel.
 */
package com.e247.juke.gui.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.a.a.g;
import com.e247.util.log.Logger;
import com.e247.util.net.ImageDownloader;
import com.e247.util.net.NetworkUtils;
import com.e247.text.StringUtils;
import com.e247.juke.ApplicationController;
import com.e247.juke.AppSettings;
import com.e247.juke.ConfigRes;
import com.e247.juke.JukeResources;
import com.e247.juke.MenuResources;
import com.e247.juke.ViewIds;
import com.e247.juke.data.db.LoginTable;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.Artist;
import com.e247.juke.entities.Playlist2;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.ListPosition;
import com.e247.juke.gui.NavigationActivityGroup;
import com.e247.juke.gui.NotifierImpl;
import com.e247.juke.gui.SharingHelper;
import com.e247.juke.playback.JukePlayerHandler;
import com.e247.juke.playback.JukePlayerService;
import com.e247.juke.playback.PlaybackControls;
import com.e247.juke.playback.PlayerListener;
import com.e247.juke.playback.PlayerState;
import com.e247.juke.storage.NetworkMonitor;
import com.e247.juke.storage.NetworkMonitorImpl;
import com.e247.juke.storage.StorageInfo;
import com.e247.juke.store.OfflineModeChecker;
import com.google.analytics.tracking.android.EasyTracker;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements PlayerListener with mostly empty or logging callbacks, so subclasses override only
 * the player events they care about; onDownloadProgress is the one callback here that acts.
 */
public class BaseActivity extends Activity implements PlayerListener {
	public LayoutInflater layoutInflater;
	public NotifierImpl toaster;
	/**
	 * Started on every onResume through NetworkMonitorImpl.start.
	 */
	private NetworkMonitor sessionTimer;
	public AppSettings settings;
	public StorageInfo storageManager;
	/**
	 * Set from ApplicationController.isTablet in onCreate, so it reflects the device type rather
	 * than the network state.
	 */
	protected boolean offlineAvailable;

	public ImageDownloader imageDownloader;
	/**
	 * Each cursor held here is closed and removed in onDestroy, oldest first.
	 */
	private List<Cursor> openCursors = new ArrayList<Cursor>();
	/**
	 * Must also be a ServiceConnection, because bindPlayerService and unbindPlayerService cast it
	 * to one.
	 */
	public PlaybackControls playerConnection = new JukePlayerHandler(this);
	/**
	 * Created while the activity is constructed, so it posts to the looper of that thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Guards bindPlayerService and unbindPlayerService so repeated onResume or onStop calls
	 * neither bind twice nor unbind an unbound connection.
	 */
	private boolean serviceBound = false;
	private BroadcastReceiver logoutReceiver;

	/**
	 * Points at the most recently resumed activity and is never cleared, so it may refer to a
	 * paused or finished screen.
	 */
	private static BaseActivity instance;
	private static OfflineModeChecker offlineModeChecker = OfflineModeChecker.getInstance();

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		int keyCode = event.getKeyCode();
		try {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
					onVolumeAdjusted();
				}
				break;

			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
					onVolumeAdjusted();
				}
				break;
			default:
				result = super.dispatchKeyEvent(event);
			}
		} catch (Exception ex) {
			Logger.errorWithCause("BaseActivity", "Failed to dispatchKeyEvent", ex);
			result = false;
		}

		return result;
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Replaces the stored intent so later getIntent calls see the extras of the newest launch.
		this.setIntent(intent);
	}

	private boolean isParentTabGroup() {
		return getParent() instanceof NavigationActivityGroup;
	}

	/*
	 * When the parent is not a NavigationActivityGroup, the current group of
	 * the main activity is used instead.
	 */
	public NavigationActivityGroup getTabGroup() {
		// With no MainActivity instance the parent is cast directly, which gives null for an
		// activity that has no parent.
		if (isParentTabGroup() || MainActivity.getInstance() == null) {
			return (NavigationActivityGroup) getParent();
		} else {
			return MainActivity.getInstance().getCurrentGroupActivity();
		}
	}

	/**
	 * When no group is found, asks MainActivity to switch to the given tab and looks again. The
	 * result can still be null if MainActivity is absent or the switch gives no group.
	 */
	protected NavigationActivityGroup ensureTabGroup(int tab) {
		NavigationActivityGroup group = getTabGroup();
		if (group == null && MainActivity.getInstance() != null) {
			MainActivity.getInstance().selectTab(tab);
			group = getTabGroup();
		}

		return group;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		toaster = new NotifierImpl(getApplicationContext());
		sessionTimer = new NetworkMonitorImpl();

		// audioManager is static, so only the first created activity fetches it and every instance
		// shares it afterwards.
		if (audioManager == null)
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		Logger.debug("BaseActivity", "onCreate");
		layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		try {
			// Both Exception and Error are caught so a failed cache setup does not stop onCreate;
			// imageDownloader then stays null.
			imageDownloader = ImageDownloader.getInstance(getBaseContext().getCacheDir());
		} catch (Exception ex) {
			Logger.debug("BaseActivity", "Exception trying to create ImageDownloader " + ex);
		} catch (Error ex) {
			Logger.error("BaseActivity", "Error trying to create ImageDownloader " + ex);
		}

		settings = ApplicationController.getInstance().getSettings();

		storageManager = new StorageInfo(settings);
		// Paired with unregisterReceiver in onDestroy; each activity instance registers its own
		// receiver.
		registerLogoutReceiver();

		offlineAvailable = ApplicationController.getInstance().isTablet();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume; serviceBound keeps a pause and resume without onStop from
		// binding again.
		bindPlayerService();

		instance = this;
		ApplicationController.getInstance().setResumed(true);
		sessionTimer.start();

		// Checking for SD card accessibility
		String status = Environment.getExternalStorageState();
		// Only warns; the activity keeps running without mounted external storage.
		if (!Environment.MEDIA_MOUNTED.equals(status)) {
			toaster.showToast(JukeResources.no_sdcard);
		}

		EasyTracker.getInstance().activityStart(this);
		offlineModeChecker.checkOffline(this);
		g.a(this);

	}

	/**
	 * Returns false only when the device is offline and canProceed refuses. In that case the
	 * activity has already been finished through exitOffline. With the default canProceed this
	 * always returns true.
	 */
	protected boolean checkPrerequisites(Bundle savedInstanceState) {

		if (!NetworkUtils.isOnline() && !canProceed(savedInstanceState)) {
			exitOffline();
			return false;
		}

		return true;
	}

	/**
	 * The message is shown before finish, and onAccessDenied runs last, after finish has been
	 * requested.
	 */
	protected final void exitOffline() {
		showOfflineOrNetworkError(true);
		finish();
		onAccessDenied();

	}

	/**
	 * Hook for subclasses that can work offline, for example from saved state; the base allows
	 * every case.
	 */
	protected boolean canProceed(Bundle savedInstanceState) {
		return true;
	}

	protected void onAccessDenied() {

	}

	/**
	 * FinishReceiver is given this activity and listens for the logout action string.
	 */
	private void registerLogoutReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.e247.juke.model.logout");

		logoutReceiver = new FinishReceiver(this);
		registerReceiver(logoutReceiver, filter);
	}

	@Override
	protected void onPause() {
		Logger.debug("BaseActivity", "onPause called");
		super.onPause();
		ApplicationController.getInstance().setResumed(false);
		// Stops the analytics session started in onResume, keeping start and stop calls paired.
		EasyTracker.getInstance().activityStop(this);
		g.a();
	}

	@Override
	protected void onStop() {
		Logger.debug("BaseActivity", "onStop called");
		super.onStop();
		// Unbinding happens in onStop while binding happens in onResume; serviceBound keeps the
		// two balanced.
		unbindPlayerService();
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy.
		unregisterReceiver(logoutReceiver);
		super.onDestroy();
		// Removing index 0 after each close empties the list even if cursors were added in any
		// order.
		while (openCursors.size() > 0) {
			openCursors.get(0).close();
			openCursors.remove(0);
		}

		Logger.debug("BaseActivity", "onDestroy called");
	}

	private void bindPlayerService() {
		if (!serviceBound) {
			Logger.debug("BaseActivity", "Bind Juke Player service");
			Intent serviceCall = new Intent(this, JukePlayerService.class);
			// The service is started before it is bound, so under Android's rules it keeps running
			// after this activity unbinds. Binding goes through the application context, and
			// unbinding must use the same context.
			getApplicationContext().startService(serviceCall);
			getApplicationContext().bindService(serviceCall, (ServiceConnection) playerConnection, Context.BIND_AUTO_CREATE);
			serviceBound = true;
			Logger.debug("BaseActivity", "Juke Player service bound");
		}
	}

	private void unbindPlayerService() {
		Logger.debug("BaseActivity", "Unbind Juke Player service");
		if (serviceBound) {
			// The client is unregistered from the handler before the connection is released.
			if (playerConnection != null && playerConnection instanceof JukePlayerHandler) {
				((JukePlayerHandler) playerConnection).unregisterClient();

			}
			getApplicationContext().unbindService((ServiceConnection) playerConnection);
			serviceBound = false;
		}
		Logger.debug("BaseActivity", "Juke Player Service unbound");
	}

	@Override
	public void onStateChanged(PlayerState state) {
	}

	@Override
	public void onTrackStarted(PlayerState state) {
		Logger.debug("BaseActivity", "Play notification for " + state.getCurrentTrackId());
	}

	@Override
	public void onDownloadProgress(int progress, int downloadedTracks) {
		// Shows the storage warning when progress exceeds downloadedTracks; for example, progress
		// 5 and downloadedTracks 3 trigger it. The warning itself appears at most once (see
		// showStorageLimitWarning).
		if (progress > downloadedTracks) {
			showStorageLimitWarning();
		}
	}

	@Override
	public void onWaiting(String trackId, String categoryId) {
		Logger.debug("BaseActivity", "Wait notification for " + trackId + ", category id: " + categoryId);
	}

	@Override
	public void onStopped() {
	}

	@Override
	public void onIdle() {

		Logger.debug("BaseActivity", "Idle notification");
	}

	@Override
	public void onError(String trackId, int errorCode) {
		Logger.debug("BaseActivity", "Error notification for " + trackId);

	}

	protected void disableTransitionAnimation() {
		overridePendingTransition(0, 0);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Share items carry an intent whose extras are the share bundle set in inflateShareMenu.
		// Items without an intent or extras go to super. Any item with extras returns true, even
		// if its id matches no channel.
		boolean result = true;
		int id = item.getItemId();

		Intent intent = item.getIntent();
		if (intent == null) {
			result = super.onContextItemSelected(item);
		} else {
			Bundle bundle = intent.getExtras();

			if (bundle == null) {
				result = super.onContextItemSelected(item);
			} else {
				// A private playlist is made public whenever its bundle is used, before and
				// regardless of which channel is picked.
				if (bundle.containsKey("private_playlist")) {
					makePlaylistPublic(bundle);
				}

				if (id == ViewIds.share_on_facebook) {
					// Facebook and Twitter are skipped, with a toast, when isOfflineBlocked
					// reports a block; email and the chooser are not checked.
					if (!isOfflineBlocked())
						SharingHelper.shareToFacebook(this, buildFacebookBundle(bundle));
				} else if (id == ViewIds.share_on_twitter) {
					if (!isOfflineBlocked())
						shareOnTwitter(bundle);

				} else if (id == ViewIds.share_on_email) {
					Intent email = new Intent(Intent.ACTION_SEND);
					email.setType("message/rfc822");
					email.putExtras(buildEmailBundle(bundle));
					try {
						startActivity(email);
					} catch (ActivityNotFoundException e) {
						// Without an app that accepts message/rfc822, a toast is shown instead of
						// the activity failing.
						toaster.showToast(getString(JukeResources.error_no_mail_client));
					}
				} else if (id == ViewIds.share_on_other) {
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("text/plain");
					// The generic share reuses the Twitter text template.
					share.putExtra(Intent.EXTRA_TEXT, buildTweetText(bundle));
					startActivity(Intent.createChooser(share, getString(JukeResources.share)));
				}
			}
		}
		return result;
	}

	private void shareOnTwitter(Bundle bundle) {
		(new TwitterAuthTask(this, bundle)).execute();
	}

	private void makePlaylistPublic(Bundle bundle) {
		(new MakePlaylistPublicTask(this, bundle)).execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only this request code is forwarded to SharingHelper; others get just the default
		// handling.
		if (requestCode == 64206) {
			SharingHelper.onFacebookActivityResult(this, requestCode, resultCode, data);
		}
	}

	private String buildTweetText(Bundle bundle) {
		int type = bundle.getInt("type");
		String text = null;
		// Type codes: 1 track, 2 album, 3 artist, 4 playlist, 5 editorial. Any other type leaves
		// text null, and fillPlaceholders then returns null.
		switch (type) {
		case 1:
			text = getString(JukeResources.sharing_twitter_track);
			break;
		case 2:
			text = getString(JukeResources.sharing_twitter_album);
			break;
		case 3:
			text = getString(JukeResources.sharing_twitter_artist);
			break;
		case 4:
			text = getString(JukeResources.sharing_twitter_playlist);
			break;
		case 5:
			text = getString(JukeResources.sharing_twitter_editorial);
			break;
		}
		return fillPlaceholders(text, bundle);
	}

	private Bundle buildEmailBundle(Bundle bundle) {
		int type = bundle.getInt("type");
		String feed = null, description = null;
		String rawTitle = null;
		String rawBody = null;
		switch (type) {
		case 1:
			rawTitle = getString(JukeResources.sharing_email_track_subject);
			rawBody = getString(JukeResources.sharing_email_track_body);
			break;
		case 2:
			rawTitle = getString(JukeResources.sharing_email_album_subject);
			rawBody = getString(JukeResources.sharing_email_album_body);
			break;
		case 3:
			rawTitle = getString(JukeResources.sharing_email_artist_subject);
			rawBody = getString(JukeResources.sharing_email_artist_body);
			break;
		case 4:
			rawTitle = getString(JukeResources.sharing_email_playlist_subject);
			rawBody = getString(JukeResources.sharing_email_playlist_body);
			break;
		case 5:
			rawTitle = getString(JukeResources.sharing_email_editorial_subject);
			rawBody = getString(JukeResources.sharing_email_editorial_body);
			break;
		}

		String url = bundle.getString("link");
		// Overwrites "link" in the caller's bundle with an HTML anchor, so a later read of that
		// bundle sees markup instead of the bare URL.
		bundle.putString("link", "<a href=\"" + url + "\">" + bundle.getString("link") + "</a>");
		feed = fillPlaceholders(rawTitle, bundle);
		// Newlines become <br /> because Html.fromHtml ignores plain line breaks; EXTRA_TEXT then
		// carries the styled text with a clickable link.
		description = fillPlaceholders(rawBody, bundle).replace("\n", "<br />");
		Bundle feedback = new Bundle();
		feedback.putString(Intent.EXTRA_SUBJECT, feed);
		feedback.putCharSequence(Intent.EXTRA_TEXT, Html.fromHtml(description));
		return feedback;
	}

	/**
	 * Wraps the tweet text under the "tweet" key.
	 */
	final Bundle buildTweetBundle(Bundle bundle) {
		Bundle result = new Bundle();
		result.putString("tweet", buildTweetText(bundle));
		return result;
	}

	private Bundle buildFacebookBundle(Bundle bundle) {
		int type = bundle.getInt("type");
		String title = null;
		switch (type) {
		case 1:
			title = getString(JukeResources.sharing_facebook_track);
			break;
		case 2:
			title = getString(JukeResources.sharing_facebook_album);
			break;
		case 3:
			title = getString(JukeResources.sharing_facebook_artist);
			break;
		case 4:
			title = getString(JukeResources.sharing_facebook_playlist);
			break;
		case 5:
			title = getString(JukeResources.sharing_facebook_editorial);
			break;
		}

		Bundle facebookParams = new Bundle();
		// Only the title is templated; description and link are copied as given, and only when
		// present.
		facebookParams.putString("name", fillPlaceholders(title, bundle));

		if (bundle.containsKey("description")) {
			facebookParams.putString("description", bundle.getString("description"));
		}

		if (bundle.containsKey("link")) {
			facebookParams.putString("link", bundle.getString("link"));
		}

		return facebookParams;
	}

	private String fillPlaceholders(String text, Bundle bundle) {
		// A null template or bundle is returned unchanged, so a null template stays null.
		if (text == null || bundle == null) {
			return text;
		}

		// Each token is replaced only when its key is in the bundle, so tokens without data stay
		// literal in the text.
		if (bundle.containsKey("content_name")) {
			text = text.replace("{contentName}", bundle.getString("content_name"));
		}
		if (bundle.containsKey("artist")) {
			text = text.replace("{artist}", bundle.getString("artist"));
		}
		if (bundle.containsKey("link")) {
			text = text.replace("{link}", bundle.getString("link"));
		}
		// For example, the template "{user} shared {contentName}" with content_name "Blue" and a
		// blank stored first name becomes the "someone" string followed by " shared Blue".
		if (text.contains("{user}")) {
			LoginTable login = new LoginTable();
			if (StringUtils.isBlank(login.getFirstName())) {
				text = text.replace("{user}", getString(JukeResources.someone));
			} else {
				text = text.replace("{user}", login.getFirstName());
			}
		}

		return text;
	}

	protected void populateShareMenu(ContextMenu menu, Bundle shareBundle) {
		populateShareMenu(menu, shareBundle, false);
	}

	/**
	 * 
	 * @param hasOtherMenuItems
	 *            - Indicates whether there is additional menu separate from
	 *            "Share" menu item
	 */
	protected void populateShareMenu(ContextMenu menu, Bundle shareBundle, boolean hasOtherMenuItems) {
		// A null bundle adds nothing, so a builder that returns null hides sharing entirely.
		if (shareBundle == null) {
			return;
		}

		// If the menu already shows items, or the caller will add more, the share options go into
		// a submenu. Otherwise they fill the menu directly under a "Share" header.
		if (menu.hasVisibleItems() || hasOtherMenuItems) {
			inflateShareMenu(menu.addSubMenu(JukeResources.share), shareBundle);
		} else {
			menu.setHeaderTitle(JukeResources.share);
			inflateShareMenu((Menu) menu, shareBundle);
		}
	}

	protected void inflateShareMenu(Menu menu, Bundle shareBundle) {
		getMenuInflater().inflate(MenuResources.sharing_menu, menu);

		boolean contentAvailable = shareBundle != null;
		// Each channel shows only when content exists and its configuration is set. Facebook needs
		// an app id, Twitter needs both key and secret, and email and the generic share need their
		// boolean flags.
		boolean facebookAvailable = !StringUtils.isBlank(getString(JukeResources.config_sharing_facebook_app_id));
		boolean twitterAvailable = (!StringUtils.isBlank(getString(JukeResources.config_sharing_twitter_app_key))
				&& !StringUtils.isBlank(getString(JukeResources.config_sharing_twitter_app_secret)));
		boolean isMailAvailable = getResources().getBoolean(ConfigRes.config_sharing_email_enabled);
		boolean isOtherAvailable = getResources().getBoolean(ConfigRes.config_sharing_other_enabled);

		Intent intent = new Intent();
		// Every visible item shares this one intent, so onContextItemSelected gets the same extras
		// whichever channel is chosen.
		intent.putExtras(shareBundle);

		MenuItem facebookItem = menu.findItem(ViewIds.share_on_facebook);
		if (contentAvailable && facebookAvailable) {
			facebookItem.setIntent(intent);
		} else {
			facebookItem.setVisible(false);
		}

		MenuItem twitterItem = menu.findItem(ViewIds.share_on_twitter);
		if (contentAvailable && twitterAvailable) {
			twitterItem.setIntent(intent);
		} else {
			twitterItem.setVisible(false);
		}

		MenuItem emailItem = menu.findItem(ViewIds.share_on_email);
		if (contentAvailable && isMailAvailable) {
			emailItem.setIntent(intent);
		} else {
			emailItem.setVisible(false);
		}
		MenuItem otherItem = menu.findItem(ViewIds.share_on_other);
		if (contentAvailable && isOtherAvailable) {
			otherItem.setIntent(intent);
		} else {
			otherItem.setVisible(false);
		}
	}

	private String buildSharePath(int format, int id) {
		// Converts the numeric id to a String for buildShareUrl.
		return buildShareUrl(format, id + "");
	}

	private String buildShareUrl(int format, String id) {
		URL baseUrl;
		try {
			// A malformed base URL gives a null link, which fillPlaceholders would then try to
			// insert.
			baseUrl = new URL(ApplicationController.getInstance().getBaseUrl());
		} catch (MalformedURLException e) {
			return null;
		}

		// Only the protocol and host are kept; any port or path of the base URL is dropped before
		// it fills {siteUrl}.
		String siteUrl = baseUrl.getProtocol() + "://" + baseUrl.getHost();
		return getString(format).replace("{siteUrl}", siteUrl).replace("{id}", id);
	}

	protected Bundle buildTrackShareBundle(int id, String title, String artist, String coverUrl) {
		// A blank track link template returns null, so the track cannot be shared.
		if (StringUtils.isBlank(getString(JukeResources.config_sharing_link_track))) {
			return null;
		}

		Bundle result = new Bundle();
		result.putString("content_name", title);
		result.putString("artist", artist);
		result.putString("link", buildSharePath(JukeResources.config_sharing_link_track, id));
		result.putInt("type", 1);

		return result;
	}

	protected Bundle buildTrackBundle(Track track) {
		Bundle bundle = null;
		// A missing artist name falls back to the "unknown" string, so the {artist} token is
		// always filled for tracks.
		if (!StringUtils.isBlank(getString(JukeResources.config_sharing_link_track)) && track != null) {
			bundle = new Bundle();
			bundle.putString("content_name", track.getTitle());
			if (!StringUtils.isBlank(track.getArtistName())) {
				bundle.putString("artist", track.getArtistName());
			} else {
				bundle.putString("artist", getString(JukeResources.unknown));
			}
			bundle.putString("link", buildShareUrl(JukeResources.config_sharing_link_track, track.getId()));
			bundle.putInt("type", 1);
		}
		return bundle;
	}

	protected Bundle buildPlaylistBundle(Playlist2 playlist) {
		Bundle bundle = null;
		if (playlist != null) {
			boolean downloaded = playlist.isEditor();

			// isEditor picks between the editorial template (type 5) and the playlist template
			// (type 4), and the chosen template must not be blank.
			if ((downloaded && StringUtils.isBlank(getString(JukeResources.config_sharing_link_editorial)))
					|| (!downloaded && StringUtils.isBlank(getString(JukeResources.config_sharing_link_playlist)))) {
				return null;
			}

			bundle = new Bundle();
			bundle.putString("content_name", playlist.getTitle());
			if (playlist.getSize() > 0) {
				// The description is omitted for empty playlists.
				bundle.putString("description", String.format("%d tracks", playlist.getSize()));
			}
			if (!playlist.isEditor()) {
				bundle.putString("link", buildShareUrl(JukeResources.config_sharing_link_playlist, playlist.getId()));
				bundle.putInt("type", 4);
			} else {
				bundle.putString("link", buildShareUrl(JukeResources.config_sharing_link_editorial, playlist.getId()));
				bundle.putInt("type", 5);
			}

			if (!playlist.isPublic()) {
				// The id is stored as an int under private_playlist, which makes
				// onContextItemSelected start MakePlaylistPublicTask. Integer.parseInt throws for
				// an id that is not numeric.
				bundle.putInt("private_playlist", Integer.parseInt(playlist.getId()));
			}
		}
		return bundle;
	}

	protected Bundle buildAlbumBundle(Album album) {
		Bundle bundle = null;
		if (!StringUtils.isBlank(getString(JukeResources.config_sharing_link_album)) && album != null) {
			bundle = new Bundle();
			bundle.putString("content_name", album.getSubtitle());
			// describeAlbum may block for up to 2500 ms while it fetches details.
			bundle.putString("description", describeAlbum(album));
			if (!StringUtils.isBlank(album.getArtistName())) {
				bundle.putString("artist", album.getArtistName());
			} else {
				bundle.putString("artist", getString(JukeResources.unknown));
			}
			bundle.putString("link", buildShareUrl(JukeResources.config_sharing_link_album, album.getId()));
			bundle.putInt("type", 2);
		}
		return bundle;
	}

	protected Bundle buildArtistBundle(Artist artist) {
		Bundle bundle = null;
		if (!StringUtils.isBlank(getString(JukeResources.config_sharing_link_artist)) && artist != null) {
			bundle = new Bundle();
			bundle.putString("content_name", artist.getName());
			// The name fills both tokens, so artist templates can use either {contentName} or
			// {artist}.
			bundle.putString("artist", artist.getName());
			bundle.putString("link", buildShareUrl(JukeResources.config_sharing_link_artist, artist.getId()));
			bundle.putInt("type", 3);
		}
		return bundle;
	}

	protected String describeAlbum(Album album) {
		if (album == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		// Details are fetched only when the album reports zero tracks.
		if (album.getTrackCount() == 0) {
			// The fetched details replace the album only when they carry a non-zero track count;
			// otherwise the original album's fields are used.
			Album details = fetchAlbumDetails(album);
			if (details != null && details.getTrackCount() != 0) {
				album = details;
			}
		}
		int trackCount = album.getTrackCount();
		if (trackCount > 0) {
			// For example, 12 tracks and a length of 2730 give "12 <tracks>, 45 <minute>", because
			// 2730 / 60 truncates to 45. When both values are zero the result is an empty string.
			sb.append(String.format("%d %s", trackCount, getText(JukeResources.tracks_no_capital)));
		}

		int length = album.getLength();
		if (length > 0) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(String.format("%d %s", length / 60, getText(JukeResources.minute_abbreviated)));
		}

		return sb.toString();
	}

	private Album fetchAlbumDetails(Album album) {
		int id = Integer.parseInt(album.getId());

		// Runs FetchAlbumTask and blocks the calling thread on get for up to 2500 ms. A timeout or
		// any failure falls back to the album passed in. Integer.parseInt runs outside the try, so
		// a non-numeric id throws to the caller.
		AsyncTask<Integer, Void, Album> fetcher = new FetchAlbumTask(this, id);
		Album holder;
		try {
			fetcher.execute(id);
			holder = fetcher.get(2500, TimeUnit.MILLISECONDS);
		} catch (Exception ignored) {
			holder = album;
		}
		return holder;
	}

	protected String formatSubtitle(Album album) {
		if (album == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		String company = album.getLabel();
		if (!StringUtils.isBlank(company)) {
			// For example, label "L" and release "R" give "L, R".
			sb.append(String.format("%s", company));
		}
		String release = album.getRelease();
		if (release != null && release.length() > 0) {
			sb.append(String.format(", %s", release));
		}

		return sb.toString();
	}

	protected boolean isOfflineBlocked() {
		// Blocks when there is no network or when settings.isNotificationsEnabled is true, and
		// shows the offline notice each time it blocks.
		boolean shouldBlock = !NetworkUtils.isOnline() || settings.isNotificationsEnabled();
		if (shouldBlock) {
			toaster.showToast(JukeResources.offline_notice);
		}
		return shouldBlock;
	}

	/**
	 * Static and assigned in onCreate; the volume helpers all act on the music stream, and
	 * setVolume passes flag 0 so no volume UI appears.
	 */
	private static AudioManager audioManager;

	protected int getMaxVolume() {
		return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	protected void setVolume(int volume) {
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	protected int getVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	protected void runIfOnline(Runnable runnable) {
		// Always asks for confirmation when a dialog is needed.
		runOrConfirmOffline(true, runnable);
	}

	protected void runOrConfirmOffline(boolean requiresConfirmation, Runnable runnable) {
		// Runs the task at once when isNotificationsEnabled is false. Otherwise it shows a yes/no
		// dialog and leaves the outcome to ConfirmationCallback, which holds the flag and the
		// task.
		if (!settings.isNotificationsEnabled()) {
			runnable.run();
		} else {
			String title = getString(JukeResources.offline_mode);
			String details = getString(JukeResources.offline_mode_confiramtion);
			String confirm = getString(JukeResources.confirm_yes);
			String decline = getString(JukeResources.confirm_no);
			ConfirmationCallback callback = new ConfirmationCallback(this, requiresConfirmation, runnable);
			toaster.showConfirmDialog(title, details, confirm, decline, callback);
		}
	}

	public void checkOffline() {
		showOfflineOrNetworkError(false);
	}

	public void showOfflineOrNetworkError(boolean showOfflineImmediately) {
		// There are three outcomes. With isNotificationsEnabled true, the main banner is refreshed
		// and the offline-mode toast is shown. When online and not asked to show offline at once,
		// a network error is shown. In every other case, the offline notice is shown. checkOffline
		// passes false, so an online device sees the network error.
		if (settings.isNotificationsEnabled()) {
			MainActivity activity = MainActivity.getInstance();
			if (activity != null) {
				activity.refreshBanner();
			}
			toaster.showToast(JukeResources.offline_mode_toast);
		} else {
			if (NetworkUtils.isOnline() && !showOfflineImmediately) {
				toaster.showToast(JukeResources.network_error);
			} else {
				toaster.showToast(JukeResources.offline_notice);
			}
		}
	}

	/**
	 * Null until some activity has resumed.
	 */
	public static BaseActivity getCurrent() {
		return instance;
	}

	public void postToUi(Runnable feedback) {
		// Runs the task on the handler's looper, the thread that created this activity.
		handler.post(feedback);
	}

	protected ListPosition saveScrollPosition(ListView list) {
		if (list == null) {
			return null;
		}
		// Stores the first visible index plus that row's pixel top, so a restore returns to the
		// exact scroll point and not just the row; an empty list gives offset 0.
		int startPosition = list.getFirstVisiblePosition();
		View first = list.getChildAt(0);
		int offset = first != null ? first.getTop() : 0;

		return new ListPosition(startPosition, offset);
	}

	protected void restoreScrollPosition(ListView list, ListPosition position) {
		if (list != null && position != null) {
			// Ignores a null list or position, which matches what saveScrollPosition returns for a
			// null list.
			list.setSelectionFromTop(position.getPosition(), position.getOffset());
		}
	}

	public void openAlbum(int id) {
		Intent albumDetails = new Intent(getBaseContext(), AlbumActivity.class);
		Bundle albumBundle = new Bundle();
		albumBundle.putInt("id", id);
		albumDetails.putExtras(albumBundle);
		albumDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// CLEAR_TOP is added on top of NEW_TASK before the intent is pushed into the current tab
		// group under the "Album" tag.
		getTabGroup().pushActivity("Album", albumDetails.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	public PlaybackControls getPlayerConnection() {
		return playerConnection;
	}

	public void setViewVisible(View view, Boolean isVisible) {
		// False maps to INVISIBLE, not GONE, so the view keeps its layout space; visibility is set
		// only when it changes.
		int visibilityFlag = isVisible ? View.VISIBLE : View.INVISIBLE;
		if (view != null && view.getVisibility() != visibilityFlag) {
			view.setVisibility(visibilityFlag);
		}
	}

	/**
	 * Hook called after each volume key press that changed the music stream.
	 */
	protected void onVolumeAdjusted() {
	}

	private void showStorageLimitWarning() {
		// The warning is shown only until the user has been notified once.
		if (!settings.isStorageLimitNotified()) {
			Resources resources = ApplicationController.getInstance().getResources();
			String title = resources.getString(JukeResources.storage_limit_title);
			String message = resources.getString(JukeResources.storage_limit_warning_text);

			// With space still available, the dialog adds a hint and a button that opens settings
			// through OpenAdvancedSettingsCallback; otherwise a plain dialog is shown.
			if (storageManager.isSpaceAvailable()) {
				OpenAdvancedSettingsCallback callback = new OpenAdvancedSettingsCallback(this);
				message += " " + resources.getString(JukeResources.storage_limit_please_increase_text);

				String confirm = resources.getString(JukeResources.settings);
				String decline = resources.getString(JukeResources.close);
				toaster.showConfirmDialog(title, message, confirm, decline, callback);
			} else {
				toaster.showDialog(title, message);
			}

			// The flag is set after either dialog, so the warning does not return after it is
			// dismissed.
			settings.setStorageLimitNotified(true);
		}
	}
}

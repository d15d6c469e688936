/*
 * Shared playback-control screen for player activities. onCreate binds the title, artist and
 * control views and wires each button to a small listener class that calls back into this activity
 * or its player connection. The current track and the last player state sit in static fields, so
 * they are shared between instances, and onResume reloads the track and reapplies the state. Track
 * data flows from loadTrack through TrackRequest to showTrack. showTrack then asks the connection
 * for state, which PlayerStateListener feeds into updateState. Player notifications toggle the
 * progress indicator and the button states.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.e247.util.log.Logger;
import com.e247.text.StringUtils;
import com.e247.juke.MenuResources;
import com.e247.juke.ViewIds;
import com.e247.juke.task.TrackLoadTask;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.BannerController;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.SharingHelper;
import com.e247.juke.gui.activities.settings.SettingsActivity;
import com.e247.juke.playback.PlayerState;
import com.e247.juke.sync.LibraryImpl;

import java.util.ArrayList;

/**
 * Base class for activities that show the playback controls.
 */
public abstract class PlayerBaseActivity extends BaseActivity {
  /**
   * Last state received from the player. It is static, so every instance shares it and onResume
   * reapplies it.
   */
  protected static PlayerState playerState;
  /**
   * Track last shown by showTrack. It is static and FavoriteTask reads it directly, so all player
   * screens share it.
   */
  protected static Track currentTrack;
  private TextView titleView;
  private TextView artistAlbumView;
  /**
   * Package-visible so that ShuffleClickListener can read and set its selected state.
   */
  ImageButton shuffleButton;
  private ImageButton previousButton;
  private ImageButton nextButton;
  protected ImageButton playPauseButton;
  protected ImageButton queueToggle;
  protected ImageButton libraryToggle;
  protected Button nowPlayingButton;
  private BannerController banner;
  /**
   * A value above zero marks category playback, which hides the shuffle button in both onCreate
   * and updateState.
   */
  protected int categoryId;
  protected String title;
  protected String albumTitle;
  protected String artist;
  protected String coverUrl;
  protected ArrayList<Track> trackList;
  protected boolean continuePlaying;
  /**
   * Latest track load, kept so that cancelTrackRequest can reach it. Each loadTrack call replaces
   * it.
   */
  protected TrackLoadTask trackRequest;
  /**
   * Reads and changes whether a track is a favorite. Each activity instance has its own copy.
   */
  protected LibraryImpl library = new LibraryImpl();

  /**
   * Subclasses show or hide their own loading indicator. The player notifications below call
   * these.
   */
  protected abstract void hideProgress();

  protected abstract void showProgress();

  /**
   * Reports whether categoryId is above zero.
   * Several places use it to hide the shuffle button.
   */
  public boolean isCategoryPlayback() {
    return categoryId > 0;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    titleView = (TextView) findViewById(ViewIds.title);
    artistAlbumView = (TextView) findViewById(ViewIds.artistAndAlbum);
    shuffleButton = (ImageButton) findViewById(ViewIds.shuffleButton);
    queueToggle = (ImageButton) findViewById(ViewIds.queueToggle);
    libraryToggle = (ImageButton) findViewById(ViewIds.libraryToggle);
    playPauseButton = (ImageButton) findViewById(ViewIds.play_pause);
    previousButton = (ImageButton) findViewById(ViewIds.previous);
    nextButton = (ImageButton) findViewById(ViewIds.next);
    nowPlayingButton = (Button) findViewById(ViewIds.nowPlaying);
    banner = new BannerController(findViewById(ViewIds.banner));

    FontHelper.applyFont(titleView, "font/BoldCondensed.ttf");
    FontHelper.applyFont(artistAlbumView, "font/Condensed.ttf");

    // Shuffle starts disabled until updateState applies canShuffle from a player state.
    shuffleButton.setVisibility(isCategoryPlayback() ? View.GONE : View.VISIBLE);
    shuffleButton.setEnabled(false);

    shuffleButton.setOnClickListener(new ShuffleClickListener(this));
    playPauseButton.setOnClickListener(new PlayPauseListener(this));
    nextButton.setOnClickListener(new NextListener(this));
    previousButton.setOnClickListener(new PreviousListener(this));
    nowPlayingButton.setOnClickListener(new CloseListener(this));
    libraryToggle.setOnClickListener(new FavoriteListener(this));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A track id of "0" is never reloaded. Other ids are parsed as ints, so a non-numeric id
    // throws NumberFormatException.
    if (currentTrack != null && !currentTrack.getId().equals("0"))
      loadTrack(Integer.parseInt(currentTrack.getId()));
    // Reapplies the last known state right away, before any fresh state arrives from the player.
    if (playerState != null)
      updateState(playerState);
    banner.updateBanner();
  }

  /**
   * FavoriteTask calls this hook with the library value it read after the change. It is empty
   * here.
   */
  protected void onFavoriteChanged(Boolean isFavorite) {
  }

  protected void showTrack(Track track) {
    // A null track, such as a null TrackRequest result, is ignored and the screen is left
    // unchanged.
    if (track != null) {
      currentTrack = track;
      setTitle(track.getSubtitle());
      setArtist(track.getArtistName());
      // Every shown track also registers a state callback through requestPlayerState, which
      // refreshes the buttons.
      libraryToggle.setSelected(library.hasTrack("" + track.getId()));
      requestPlayerState();
    }
  }

  protected void loadTrack(int trackId) {
    // Each call starts a new TrackRequest. Its completion calls showTrack.
    trackRequest = new TrackRequest(this, trackId);
    trackRequest.execute2();
  }

  protected void cancelTrackRequest() {
    // Does nothing before the first loadTrack.
    if (trackRequest != null)
      trackRequest.cancel(true);
  }

  protected void setTitle(String text) {
    // Empty text is ignored, so the previous title stays both on screen and in the title field.
    if (!StringUtils.isEmpty(text)) {
      titleView.setText(text);
      title = text;
    }
  }

  protected void setArtist(String artist) {
    // Empty text is ignored, so the previous artist stays both on screen and in the artist field.
    if (!StringUtils.isEmpty(artist)) {
      artistAlbumView.setText(artist);
      this.artist = artist;
    }
  }

  /**
   * This stores the state statically so onResume can reapply it later. Shuffle visibility follows
   * the same categoryId rule as in onCreate.
   */
  protected void updateState(PlayerState state) {
    PlayerBaseActivity.playerState = state;
    previousButton.setEnabled(state.hasPrevious());
    nextButton.setEnabled(state.hasNext());
    playPauseButton.setSelected(state.isPlaying());
    shuffleButton.setSelected(state.isShuffle());
    shuffleButton.setEnabled(state.canShuffle());
    shuffleButton.setVisibility(isCategoryPlayback() ? View.GONE : View.VISIBLE);
    // Called last, after every control reflects the new state.
    onStateChanged(state);
  }

  protected void requestPlayerState() {
    playerConnection.requestState(new PlayerStateListener(this));
  }

  @Override
  public void onTrackStarted(PlayerState state) {
    // Unlike updateState, this refreshes only previous, next and play/pause, and leaves shuffle
    // untouched.
    PlayerBaseActivity.playerState = state;
    Logger.info("PlayerBaseActivity", "Play notification for " + state.getCurrentTrackId());
    hideProgress();
    previousButton.setEnabled(state.hasPrevious());
    nextButton.setEnabled(state.hasNext());
    playPauseButton.setSelected(state.isPlaying());
  }

  @Override
  public void onWaiting(String trackId, String categoryId) {
    Logger.info("PlayerBaseActivity", "Wait notification for " + trackId + ", category id: " + categoryId);
    // The progress indicator stays until onTrackStarted, onStopped or onError hides it. The
    // waited-for track is loaded so the title updates. The categoryId argument is only logged.
    showProgress();
    loadTrack(Integer.parseInt(trackId));
  }


  @Override
  public void onStopped() {
    hideProgress();
    // Deselecting play/pause makes the next tap call play, as PlayPauseListener decides by
    // selected state.
    playPauseButton.setSelected(false);
  }

  @Override
  public void onError(String track, int errorCode) {
    Logger.info("PlayerBaseActivity", "Error notification for " + track);
    hideProgress();
    playPauseButton.setSelected(false);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(MenuResources.global, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean consumed;
    // Only the settings item is handled here. Any other item goes to the superclass call below.
    if (item.getItemId() == ViewIds.settings) {
      startActivity(new Intent(this, SettingsActivity.class));
      consumed = true;
    } else
      consumed = super.onContextItemSelected(item);
    return consumed;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The superclass sees every result first. Only the one request code below is also forwarded.
    super.onActivityResult(requestCode, resultCode, data);
    // result coming back from the sharing flow
    if (requestCode == 64206) {
      SharingHelper.onFacebookActivityResult(this, requestCode, resultCode, data);
    }
  }
}

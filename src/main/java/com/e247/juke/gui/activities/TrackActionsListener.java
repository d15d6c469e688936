/*
 * Cover click handler that toggles an overlay of track actions. Each time the overlay opens, it
 * binds the artist, album, library, playlist and share buttons to new listeners built for this
 * track. Only then does it show the overlay.
 */
package com.e247.juke.gui.activities;

import android.view.View;

import com.e247.juke.entities.Track;

/**
 * Cover tap: shows or hides the track actions over the cover and wires them to the track.
 */
class TrackActionsListener implements View.OnClickListener {
  final PlayerActivity activity;
  final Track track;

  TrackActionsListener(PlayerActivity playerActivity, Track track) {
    activity = playerActivity;
    this.track = track;
  }

  @Override
  public void onClick(View v) {
    // A tap while the overlay is showing only hides it and leaves the buttons' listeners as they
    // were.
    if (activity.overlay.getVisibility() == View.VISIBLE) {
      activity.overlay.setVisibility(View.GONE);
    } else {
      // The listeners are replaced on each opening, so the buttons always act on the track of the
      // cover last tapped, never on an earlier one.
      activity.goToArtistButton.setOnClickListener(new OpenAlbumListener(this, activity, ArtistActivity.class, track.getArtistId(), "GoToArtist"));
      activity.goToAlbumButton.setOnClickListener(new OpenAlbumListener(this, activity, AlbumActivity.class, track.getAlbumId(), "GoToAlbum"));
      activity.addToLibraryButton.setOnClickListener(new FavoriteListener(activity));
      activity.addToPlaylistButton.setOnClickListener(new AddToPlaylistListener(this, activity));
      activity.shareButton.setOnClickListener(new ContextMenuListener(this, activity));
      // The overlay is shown only after all five buttons are bound.
      activity.overlay.setVisibility(View.VISIBLE);
    }
  }
}

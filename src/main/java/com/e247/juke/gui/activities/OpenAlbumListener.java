package com.e247.juke.gui.activities;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.e247.juke.gui.NavigationActivityGroup;

/**
 * Click handler for the "open album" track action. It hides the overlay, pushes the track's album
 * onto the first tab's navigation group, then closes the player.
 */
class OpenAlbumListener implements View.OnClickListener {
  final TrackActionsListener invoker;
  final PlayerActivity playerActivity;

  OpenAlbumListener(TrackActionsListener trackActionsListener, PlayerActivity playerActivity) {
    invoker = trackActionsListener;
    this.playerActivity = playerActivity;
  }

  @Override
  public void onClick(View v) {
    invoker.activity.overlay.setVisibility(View.GONE);
    Intent albumIntent = new Intent(invoker.activity.getBaseContext(), AlbumActivity.class);
    Bundle albumBundle = new Bundle();
    // The album id is held as a string on the track but passed as an int. A non-numeric id throws
    // NumberFormatException here, after the overlay is already hidden.
    albumBundle.putInt("id", Integer.parseInt(invoker.track.getAlbumId()));
    albumIntent.putExtras(albumBundle);
    // If the tab group or its activity manager is unavailable, the method returns without
    // navigating, and the player stays open.
    NavigationActivityGroup rootGroup = invoker.activity.ensureTabGroup(0);
    if (rootGroup == null)
      return;
    LocalActivityManager groupManager = rootGroup.getLocalActivityManager();
    if (groupManager == null)
      return;
    rootGroup.pushActivity("GoToAlbum", albumIntent);
    // The player is finished only after the album has been pushed, so the album screen shows up in
    // the tab underneath it.
    invoker.activity.finish();
  }
}

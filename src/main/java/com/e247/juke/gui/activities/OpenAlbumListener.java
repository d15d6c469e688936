package com.e247.juke.gui.activities;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.e247.juke.gui.NavigationActivityGroup;

/**
 * Click handler for the "open album" and "open artist" track actions. It hides the overlay, pushes
 * the track's album (or artist) screen onto the first tab's navigation group, then closes the player.
 */
class OpenAlbumListener implements View.OnClickListener {
  final TrackActionsListener invoker;
  final PlayerActivity playerActivity;
  final Class<?> screen;
  final String id;
  final String name;

  OpenAlbumListener(TrackActionsListener trackActionsListener, PlayerActivity playerActivity, Class<?> screen, String id, String name) {
    invoker = trackActionsListener;
    this.playerActivity = playerActivity;
    this.screen = screen;
    this.id = id;
    this.name = name;
  }

  @Override
  public void onClick(View v) {
    invoker.activity.overlay.setVisibility(View.GONE);
    Intent albumIntent = new Intent(invoker.activity.getBaseContext(), screen);
    Bundle albumBundle = new Bundle();
    // The id is held as a string on the track but passed as an int. A non-numeric id throws
    // NumberFormatException here, after the overlay is already hidden.
    albumBundle.putInt("id", Integer.parseInt(id));
    albumIntent.putExtras(albumBundle);
    // If the tab group or its activity manager is unavailable, the method returns without
    // navigating, and the player stays open.
    NavigationActivityGroup rootGroup = invoker.activity.ensureTabGroup(0);
    if (rootGroup == null)
      return;
    LocalActivityManager groupManager = rootGroup.getLocalActivityManager();
    if (groupManager == null)
      return;
    rootGroup.pushActivity(name, albumIntent);
    // The player is finished only after the screen has been pushed, so it shows up in the tab
    // underneath it.
    invoker.activity.finish();
  }
}

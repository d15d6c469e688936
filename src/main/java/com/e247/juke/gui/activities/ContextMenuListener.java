/*
 * Shows the track context menu for the tapped view, after making the overlay invisible.
 */
package com.e247.juke.gui.activities;

import android.view.View;

class ContextMenuListener implements View.OnClickListener {
  final TrackActionsListener invoker;
  final PlayerActivity playerActivity;

  ContextMenuListener(TrackActionsListener trackActionsListener, PlayerActivity playerActivity) {
    invoker = trackActionsListener;
    this.playerActivity = playerActivity;
  }

  @Override
  public void onClick(View v) {
    invoker.activity.overlay.setVisibility(View.INVISIBLE);
    // The activity is made the view's menu creator only for the length of showContextMenu, so
    // afterwards the view no longer builds that menu itself.
    invoker.activity.registerForContextMenu(v);
    v.showContextMenu();
    invoker.activity.unregisterForContextMenu(v);
  }
}

package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Click handler that opens the playlist picker for the current track. The picker receives the
 * track id, type "track" and a display title.
 */
class AddToPlaylistListener implements View.OnClickListener {
  final TrackActionsListener invoker;
  final PlayerActivity playerActivity;

  AddToPlaylistListener(TrackActionsListener trackActionsListener, PlayerActivity playerActivity) {
    invoker = trackActionsListener;
    this.playerActivity = playerActivity;
  }

  @Override
  public void onClick(View v) {
    invoker.activity.overlay.setVisibility(View.GONE);
    Intent i = new Intent(invoker.activity, PlaylistPopupActivity.class);
    Bundle b = new Bundle();
    b.putString("addId", invoker.track.getId());
    b.putString("addType", "track");
    // The album title is used only when categoryId is above zero and a title exists. Otherwise
    // the track's own display title is passed.
    if (invoker.activity.isCategoryPlayback() && invoker.activity.albumTitle != null)
      b.putString("title", invoker.activity.albumTitle);
    else
      b.putString("title", invoker.track.getDisplayTitle());
    i.putExtras(b);
    invoker.activity.startActivity(i);
  }
}

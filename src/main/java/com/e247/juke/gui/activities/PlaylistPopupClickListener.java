/*
 * Adds the pending item (the popup activity's addId and addType) to the playlist whose row was
 * tapped, reading that Playlist2 from the row's tag. Nothing happens while the activity reports it
 * is offline-blocked.
 */
package com.e247.juke.gui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Playlist2;

class PlaylistPopupClickListener implements AdapterView.OnItemClickListener {
  final PlaylistPopupActivity activity;

  PlaylistPopupClickListener(PlaylistPopupActivity playlistPopupActivity) {
    activity = playlistPopupActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (activity.isOfflineBlocked())
      return;
    Playlist2 adapter = (Playlist2) view.getTag();
    // The listener itself is handed to the request as its owner.
    PlaylistAddRequest task = new PlaylistAddRequest(this, adapter.getId(), activity.addId, activity.addType);
    task.execute2();
  }
}

/*
 * Opens the playlist-creation screen when the add button is tapped, copying over the popup's own
 * intent extras and starting it with request code 1 so its result comes back to the popup.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.view.View;

class AddButtonClickListener implements View.OnClickListener {
  final PlaylistPopupActivity activity;

  AddButtonClickListener(PlaylistPopupActivity playlistPopupActivity) {
    activity = playlistPopupActivity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, CreatePlaylistActivity.class);
    intent.putExtras(activity.getIntent().getExtras());
    activity.startActivityForResult(intent, 1);
  }
}

/*
 * Flips the library button's selected state at once, then starts a FavoriteTask with the new value
 * to add or remove the current track in the background.
 */
package com.e247.juke.gui.activities;

import android.view.View;

class FavoriteListener implements View.OnClickListener {
  final PlayerBaseActivity activity;

  FavoriteListener(PlayerBaseActivity playerBaseActivity) {
    activity = playerBaseActivity;
  }

  @Override
  public void onClick(View view) {
    boolean isFavorite = !activity.libraryToggle.isSelected();
    activity.libraryToggle.setSelected(isFavorite);
    FavoriteTask task = new FavoriteTask(this, isFavorite);
    task.execute(new Void[0]);
  }
}

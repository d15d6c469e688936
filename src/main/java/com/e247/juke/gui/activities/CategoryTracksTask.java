/*
 * Background load of a category by the id passed to execute. On success it stores the category's
 * name and cover URL on the player activity and redraws the cover.
 */
package com.e247.juke.gui.activities;

import android.os.AsyncTask;

import com.e247.juke.api.JukeApiImpl;
import com.e247.juke.entities.Playlist;
import com.e247.util.log.Logger;

/**
 * Category playback: loads the category and shows its name and cover on the player.
 */
class CategoryTracksTask extends AsyncTask<Integer, Void, Playlist> {
  final PlayerActivity activity;

  CategoryTracksTask(PlayerActivity playerActivity) {
    activity = playerActivity;
  }

  @Override
  protected Playlist doInBackground(Integer... ids) {
    try {
      // Only the first id is used; calling execute with no ids throws, and that error is caught
      // below.
      return JukeApiImpl.getCategory(ids[0]);
    } catch (Exception e) {
      Logger.errorWithCause("PlayerActivity", "Category load failed", e);
      // A failed load is logged and turned into null, so the player keeps its old title and cover.
      return null;
    }
  }

  @Override
  protected void onPostExecute(Playlist category) {
    if (category != null) {
      activity.albumTitle = category.getName();
      activity.coverUrl = category.getCoverUrl();
      // Passes the field it has just set, so the stored URL and the one shown are always the same.
      activity.updateCover(activity.coverUrl);
    }
  }
}

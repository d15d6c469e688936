package com.e247.juke.gui.activities;

import android.os.AsyncTask;

/**
 * Background task which updates the user's library to match the current local value, after the local change.
 */
class FavoriteTask extends AsyncTask<Void, Void, Void> {
  /**
   * This reads PlayerBaseActivity.currentTrack when it runs, not when the click happened. If the
   * track changes in between, a different track is affected.
   */
  final FavoriteListener invoker;
  final boolean isFavorite;

  FavoriteTask(FavoriteListener favoriteListener, boolean favorite) {
    invoker = favoriteListener;
    isFavorite = favorite;
  }

  protected Void updateFavorite(Void... params) {
    if (isFavorite) {
      invoker.activity.library.addTrack(PlayerBaseActivity.currentTrack);
    } else {
      invoker.activity.library.removeTrack(PlayerBaseActivity.currentTrack);
    }
    return null;
  }

  protected void applyFavoriteState(Void result) {
    // Throws if currentTrack is null. The re-read library value is passed on to the activity's
    // onFavoriteChanged hook.
    boolean isFavorite = invoker.activity.library.hasTrack(PlayerBaseActivity.currentTrack.getId());
    invoker.activity.onFavoriteChanged(isFavorite);
  }

  @Override
  protected Void doInBackground(Void... params) {
    return updateFavorite(params);
  }

  @Override
  protected void onPostExecute(Void result) {
    applyFavoriteState(result);
  }
}

package com.e247.juke.gui.activities;

import android.os.AsyncTask;

import com.e247.juke.data.db.CategoryTable;

/**
 * Reads the stored category of the waiting track and shows its cover on the player bar.
 */
class CoverLoadTask extends AsyncTask<Integer, Void, CategoryTable> {
  final MainActivity activity;
  final int categoryId;

  CoverLoadTask(MainActivity mainActivity, int categoryId) {
    activity = mainActivity;
    this.categoryId = categoryId;
  }

  @Override
  protected CategoryTable doInBackground(Integer... ids) {
    // Runs off the UI thread and uses the constructor's id; the execute arguments are ignored.
    return new CategoryTable(categoryId);
  }

  @Override
  protected void onPostExecute(CategoryTable category) {
    activity.coverImage.setTag(category.getCoverSmall());
    // Setting the tag alone does not redraw the view; invalidate requests that.
    activity.coverImage.invalidate();
  }
}

/*
 * Loads the genre table in the background for the default-genres screen and fills its list when
 * the load is done. Before the load, the genre layout is hidden behind a progress bar. On
 * completion the bar is hidden and the layout shown again, with either an empty list when there is
 * no result or a list of checkable genres.
 */
package com.e247.juke.gui.activities.settings;

import com.e247.juke.entities.Table;
import com.e247.juke.task.BackgroundTask;
import com.e247.juke.task.GenreListTask;

class DefaultGenresLoadCallback extends GenreListTask {
	
	final DefaultGenresSettingsActivity activity;
	DefaultGenresLoadCallback(DefaultGenresSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.setViewVisible(activity.genresLayout, false);
		activity.setViewVisible(activity.progressBar, true);
	}

	@Override
	protected void onComplete(BackgroundTask<Table> task) {
		if (!task.hasResult()) {
			activity.setViewVisible(activity.progressBar, false);
			activity.setViewVisible(activity.genresLayout, true);
			activity.genreList.setAdapter(null);
		} else {
			Table table = task.getResult();
			// Selected genres that are not in the loaded table are dropped before the adapter is
			// built, so rows bind only against known genres.
			DefaultGenresSettingsActivity.removeUnknownGenres(activity.selectedGenres, table);
			GenreListAdapter adapter = new GenreListAdapter(this, activity, table.getColumns());
			activity.genreList.setAdapter(adapter);
			activity.genreList.setOnItemClickListener(new GenreItemClickListener(this));
			activity.setViewVisible(activity.progressBar, false);
			activity.setViewVisible(activity.genresLayout, true);
		}
	}
}

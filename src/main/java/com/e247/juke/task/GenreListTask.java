/*
 * Loads the first page of genres, 30 entries, and delivers the table. When offline, the locally
 * stored list is read first. The server fetch is still attempted afterwards: a successful fetch
 * replaces the local list, and a failing one is logged while the local list is kept, or null when
 * online.
 */
package com.e247.juke.task;

import com.e247.util.log.Logger;
import com.e247.util.net.NetworkUtils;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.lookup.GenreListService;
import com.e247.juke.entities.Table;

public abstract class GenreListTask extends BackgroundTask<Table> {
    private GenreListService genreService = new GenreListService();

    private int page = 1; // hardcoded
    private int pageSize = 30; // hardcoded

    @Override
    protected void runInBackground() {
        Table genreList = null;
        if(!NetworkUtils.isOnline()) {
            // try to fetch from the database.
            genreList = genreService.getGenreList();
        }
        // The fetch runs whether or not the device is online, so its return value wins over the
        // local list whenever it does not throw.
        try {
			genreList = genreService.fetchGenreList(page, pageSize);
		} catch (ApiException e) {
			Logger.warn("GetGenresTask", "Error loading genres: " + e);
		}

        setResult(genreList);
    }
}

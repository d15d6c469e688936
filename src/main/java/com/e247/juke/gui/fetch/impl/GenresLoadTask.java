/*
 * Loads one page of genres on a worker thread and passes the table's columns to the adapter. The
 * page number and page size arrive as strings from GenreListAdapter's loadNextPage.
 */
package com.e247.juke.gui.fetch.impl;

import com.e247.util.log.Logger;
import com.e247.util.net.NetworkUtils;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.lookup.GenreListService;
import com.e247.juke.entities.Table;
import com.e247.juke.gui.fetch.FetchableLoadTask;

/**
 * Loads genres lists on a separate thread
 */
public class GenresLoadTask extends FetchableLoadTask {

    final GenreListAdapter adapter2;

    public GenresLoadTask(GenreListAdapter adapter) {
        super(adapter);
        adapter2 = adapter;
    }

    @Override
    protected Table doInBackground(Object[] values) {
        // The cast holds because execute receives the String[] that the adapter builds.
        return loadGenres((String[]) values);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverGenres((Table) result);
    }

    protected Table loadGenres(String... params) {
        Table table = null;
        int page = Integer.parseInt(params[0]);
        int items = Integer.parseInt(params[1]);
        GenreListService service = new GenreListService();
        // When offline, the service's local genre list is used and the page arguments are ignored.
        // When online, an ApiException is logged and leaves the table null.
        if (!NetworkUtils.isOnline()) {
            table = service.getGenreList();
        } else {
            try {
                table = service.fetchGenreList(page, items);
            } catch (ApiException e) {
                Logger.debug("GetGenresTask", "Error loading genres: " + e);
            }
        }
        return table;
    }

    protected final void deliverGenres(Table table) {
        // A null table delivers nothing, so neither onLoaded nor the end message is sent for this
        // load.
        if (table != null) {
            deliverResult(table.getColumns());
        }
    }
}

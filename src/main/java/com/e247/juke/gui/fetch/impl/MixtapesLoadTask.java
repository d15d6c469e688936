/*
 * Fetches one page of mixtapes on a worker thread and hands the library's items to the adapter on
 * the main thread. The page number and size arrive as strings from MixtapeListAdapter's
 * loadNextPage, for example {"1", "30"}.
 */
package com.e247.juke.gui.fetch.impl;

import com.e247.util.log.Logger;
import com.e247.util.net.NetworkUtils;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.lookup.MixtapesService;
import com.e247.juke.entities.Library;
import com.e247.juke.gui.fetch.FetchableLoadTask;

/**
 * Loads mixtapes lists on a separate thread
 */
public class MixtapesLoadTask extends FetchableLoadTask {

    final MixtapeListAdapter adapter3;

    public MixtapesLoadTask(MixtapeListAdapter adapter) {
        super(adapter);
        adapter3 = adapter;
    }

    @Override
    protected Library doInBackground(Object[] values) {
        return loadMixtapes((String[]) values);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverMixtapes((Library) result);
    }

    protected Library loadMixtapes(String... params) {
        Library library = null;
        int page = Integer.parseInt(params[0]);
        int items = Integer.parseInt(params[1]);
        MixtapesService mixtapesService = new MixtapesService();
        // When offline, the service's stored mixtapes are returned without using page or size.
        // When online, an ApiException is logged and leaves the result null.
        if (!NetworkUtils.isOnline()) {
            library = mixtapesService.getMixtapes();
        } else {
            try {
                library = mixtapesService.fetchMixtapes(page, items);
            } catch (ApiException e) {
                Logger.debug("GetMixtapesTask", "Error loading mixtapes: " + e);
            }
        }
        return library;
    }

    protected final void deliverMixtapes(Library library) {
        // A null library skips deliverResult, so loading stays false and no end message is posted.
        if (library != null) {
            deliverResult(library.getItems());
        }
    }
}

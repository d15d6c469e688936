package com.e247.juke.gui.activities.search;

import com.e247.util.net.ImageDownloader;
import com.e247.juke.gui.listadapters.AlbumListAdapter;
import com.e247.juke.store.ButtonListener;

/**
 * Query request for album list.
 */
class AlbumQueryAdapter extends AlbumListAdapter {
    final SearchActivity activity;
    final String query;


    /**
     * Initialize query request for album list adapter.
     *
     * @param activity  activity
     * @param listener  button listener
     * @param downloader image downloader
     * @param query     query request string
     */
    AlbumQueryAdapter(SearchActivity activity, ButtonListener listener, ImageDownloader downloader, String query) {
        super(listener, downloader);
        this.activity = activity;
        this.query = query;
    }

    @Override
    protected String getQuery() {
        // The fixed query is returned for every page fetch, so the list always loads results for
        // the string it was built with.
        return query;
    }
}

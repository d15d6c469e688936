package com.e247.juke.gui.activities.search;

import com.e247.util.net.ImageDownloader;
import com.e247.juke.gui.listadapters.ArtistListAdapter;
import com.e247.juke.store.ButtonListener;

/**
 * Query request for artist list.
 */
class ArtistQueryAdapter extends ArtistListAdapter {
    final SearchActivity activity;
    final String query;


    /**
     * Initialize query request for artist list adapter.
     *
     * @param activity  activity
     * @param listener  button listener
     * @param downloader image downloader
     * @param query     query request string
     */
    ArtistQueryAdapter(SearchActivity activity, ButtonListener listener, ImageDownloader downloader, String query) {
        super(listener, downloader);
        this.activity = activity;
        this.query = query;
    }

    @Override
    protected String refresh() {
        // The fixed query is returned on every refresh, so the list always reloads results for the
        // string it was built with.
        return query;
    }
}

/*
 * Fetches search results one page at a time for a list. Subclasses supply the query text, the
 * entity type to search and how to pull their own entities out of a SearchResult.
 */
package com.e247.juke.gui.listadapters;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.util.net.ImageDownloader;
import com.e247.juke.api.JukeApiImpl;
import com.e247.juke.data.db.EntityType;
import com.e247.juke.entities.Entity;
import com.e247.juke.entities.SearchResult;
import com.e247.juke.gui.fetch.FetchableListAdapter;
import com.e247.juke.gui.fetch.PageResult;
import com.e247.juke.store.ButtonListener;

public abstract class BaseListAdapter<T extends Entity> extends FetchableListAdapter<T> {
    
    public BaseListAdapter(ButtonListener listener, ImageDownloader source) {
        super(listener, source);
    }
    
    protected abstract String getQuery();
    
    protected abstract EntityType getEntityType();
    
    protected abstract PageResult<T> wrapResult(SearchResult result);
    
    @Override
    protected PageResult<T> fetchPage(int page) throws ConnectionException, ResponseException {
        // The page number is sent as a decimal string, and the final argument is null.
        SearchResult result = JukeApiImpl.search(getQuery(), getEntityType(), "" + page, null);
        // A null search result becomes a PageResult with no items, built with false.
        if (result == null) {
            return new PageResult<T>(null, false);
        } else {
            return wrapResult(result);
        }
    }
    
}

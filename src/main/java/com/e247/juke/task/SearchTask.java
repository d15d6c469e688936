/*
 * Asks ArtistService for artists similar to the query on the worker thread and delivers the list.
 * Exceptions go up to TaskRunnable, which records them as the error.
 */
package com.e247.juke.task;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.ArtistService;
import com.e247.juke.entities.Artist;

import java.util.List;

public abstract class SearchTask extends BackgroundTask<List<Artist>> {
    private ArtistService service = new ArtistService();
    private String query;



    public SearchTask(String query){
        this.query = query;
    }
    @Override
    protected void runInBackground() throws ConnectionException, ResponseException {
        setResult(service.getSimilarArtists(query));
    }


}

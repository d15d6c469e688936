/*
 * Lists the full top-sales tracks of the genre named in the "genre" extra, paged through
 * TrackListActivity. canProceed allows the screen only when getGenreTopTracks returns a non-null
 * list. fetchPage wraps each page from getGenreTopTracksPage in a one-argument PageResult.
 */
package com.e247.juke.gui.activities.jukeworld.genres;

import android.os.Bundle;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.GenreTopSalesService;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.TrackListActivity;
import com.e247.juke.gui.fetch.PageResult;

import java.util.List;

public class GenreTracksActivity extends TrackListActivity {

    private GenreTopSalesService trackRepository = new GenreTopSalesService();

    @Override
    protected boolean canProceed(Bundle bundle){
        String genre = bundle.getString("genre");
        List<Track> data = trackRepository.getGenreTopTracks(genre);
        return data != null;
    }

    @Override protected PageResult<Track> fetchPage(Bundle bundle, int requestedPage) throws ConnectionException, ResponseException {
        String genre = bundle.getString("genre");
        List<Track> data = trackRepository.getGenreTopTracksPage(genre, requestedPage);
        return new PageResult<Track>(data);
    }

}

/*
 * Lists the full top-sales albums of the genre named in the "genre" extra, with paging handled by
 * AlbumListActivity. canProceed allows the screen only when getGenreTopAlbums returns a non-null
 * list. fetchPage wraps each requested page in a one-argument PageResult.
 */
package com.e247.juke.gui.activities.jukeworld.genres;

import android.os.Bundle;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.GenreTopSalesService;
import com.e247.juke.entities.Album;
import com.e247.juke.gui.activities.AlbumListActivity;
import com.e247.juke.gui.fetch.PageResult;

import java.util.List;

public class GenreAlbumsActivity extends AlbumListActivity {

    private GenreTopSalesService albumRepository = new GenreTopSalesService();

    @Override
    protected boolean canProceed(Bundle bundle){
        String genre = bundle.getString("genre");
        List<Album> data = albumRepository.getGenreTopAlbums(genre);
        return data != null;
    }

    @Override protected PageResult<Album> fetchPage(Bundle bundle, int requestedPage) throws ConnectionException, ResponseException {
        String genre = bundle.getString("genre");
        List<Album> data = albumRepository.getGenreTopAlbumsPage(genre, requestedPage);
        return new PageResult<Album>(data);
    }
}

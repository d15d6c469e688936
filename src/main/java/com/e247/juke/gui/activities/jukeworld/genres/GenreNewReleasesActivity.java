/*
 * Lists all new releases of the genre named in the "genre" extra, under the newest-releases title,
 * on top of AlbumListActivity. canProceed needs both the collection and its album list to be
 * non-null.
 */
package com.e247.juke.gui.activities.jukeworld.genres;

import android.os.Bundle;

import com.e247.juke.JukeResources;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.NewReleasesService;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.AlbumCollection;
import com.e247.juke.gui.activities.AlbumListActivity;
import com.e247.juke.gui.fetch.PageResult;

import java.util.List;

public class GenreNewReleasesActivity extends AlbumListActivity {

    private NewReleasesService newReleaseRepository = new NewReleasesService();

    @Override
    protected boolean canProceed(Bundle bundle){
        String genre = bundle.getString("genre");
        AlbumCollection data = newReleaseRepository.getNewReleases(genre);
        return (data != null && data.getAlbums() != null);
    }

    @Override protected String getListTitle() {
        return getString(JukeResources.newest_releases);
    }

    /**
     * The requested page number is ignored, so any page request fetches the same full collection.
     */
    @Override protected PageResult<Album> fetchPage(Bundle bundle, int requestedPage) throws ConnectionException, ResponseException {
        String genre = bundle.getString("genre");
        // The whole collection comes as a single page.
        List<Album> data = newReleaseRepository.fetchNewReleases(genre).getAlbums();
        // Unlike the genre top lists, this passes false along with the data to PageResult.
        return new PageResult<Album>(data, false);
    }

}

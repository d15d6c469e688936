/*
 * Shows the full ranked list of the most popular albums, which the list base class fills through
 * fetchPage. The whole chart comes from one front page request, filtered to the popular-albums
 * section, so only the first page returns data.
 */
package com.e247.juke.gui.activities.jukeworld.charts;

import android.os.Bundle;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.FrontPageService;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.Entity;
import com.e247.juke.entities.Section;
import com.e247.juke.entities.SectionList;
import com.e247.juke.gui.activities.AlbumListActivity;
import com.e247.juke.gui.fetch.PageResult;

import java.util.ArrayList;
import java.util.List;

public class ChartAlbumsActivity extends AlbumListActivity {
    private FrontPageService frontPageService = new FrontPageService();

    public ChartAlbumsActivity() {
        setRanked(true);
    }

    @Override
    protected PageResult<Album> fetchPage(Bundle args, int pageNumber) throws ConnectionException, ResponseException {
        PageResult<Album> result = null;

        // The chart is delivered as a single page.
        if (pageNumber > 1) {
            // Any later page yields null instead of a PageResult.
            result = null;
        } else {
            // Uses getFrontPage rather than the cached copy that the charts page reads first.
            SectionList list = frontPageService.getFrontPage();
            List<Album> albums = loadAlbums(list);
            result = new PageResult<Album>(albums, false);
        }

        return result;
    }

    private List<Album> loadAlbums(SectionList sectionList) {
        List<Album> albums = new ArrayList<Album>();

        // Every section titled exactly mss_most_popular_albums adds its items in order, each cast
        // to Album; with no such section the list is empty.
        for (Section section : sectionList.getSections()) {
            if ("mss_most_popular_albums".equals(section.getTitle())) {
                for (Entity entity : section.getItems()) {
                    albums.add((Album) entity);
                }
            }
        }

        return albums;
    }
}

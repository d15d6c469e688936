/*
 * Shows the full ranked list of the most popular tracks, which the list base class fills through
 * fetchPage. The whole chart comes from one front page request, filtered to the popular-tracks
 * section, so only the first page returns data.
 */
package com.e247.juke.gui.activities.jukeworld.charts;

import android.os.Bundle;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.FrontPageService;
import com.e247.juke.entities.Entity;
import com.e247.juke.entities.Section;
import com.e247.juke.entities.SectionList;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.TrackListActivity;
import com.e247.juke.gui.fetch.PageResult;

import java.util.ArrayList;
import java.util.List;

public class ChartTracksActivity extends TrackListActivity {
    private FrontPageService frontPageService = new FrontPageService();

    public ChartTracksActivity() {
        setRanked(true);
    }

    @Override
    protected PageResult<Track> fetchPage(Bundle args, int pageNumber) throws ConnectionException, ResponseException {
        PageResult<Track> result = null;

        // The chart is delivered as a single page.
        if (pageNumber > 1) {
            // Any later page yields null instead of a PageResult.
            result = null;
        } else {
            // Uses getFrontPage rather than the cached copy that the charts page reads first.
            SectionList list = frontPageService.getFrontPage();
            List<Track> tracks = loadTracks(list);
            result = new PageResult<Track>(tracks, false);
        }

        return result;
    }

    private List<Track> loadTracks(SectionList sectionList) {
        List<Track> tracks = new ArrayList<Track>();

        // Every section titled exactly mss_most_popular_tracks adds its items in order, each cast
        // to Track; with no such section the list is empty.
        for (Section section : sectionList.getSections()) {
            if ("mss_most_popular_tracks".equals(section.getTitle())) {
                for (Entity entity : section.getItems()) {
                    tracks.add((Track) entity);
                }
            }
        }

        return tracks;
    }
}

/*
 * Drives SearchActivity against the server from SubscreenRig.start in two tests. The first presses
 * the search button, switches to the track tab, then taps a track and reads the Intent that
 * Robolectric records. The second types a term that contains a space and reads the suggestion
 * adapter without any button press. Results arrive asynchronously, so each test waits on an
 * adapter condition before asserting, and stops the server in finally.
 */
package com.e247.juke.gui.activities.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.e247.juke.ViewIds;
import com.e247.juke.entities.Artist;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.PlayerActivity;
import com.e247.juke.gui.activities.SubscreenRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Test
    public void searchButtonAndTrackTabListTheMatchesAndATappedTrackPlays() throws Exception {
        StubServer s = SubscreenRig.start();
        try {
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            ((TextView) search.findViewById(ViewIds.searchCrit)).setText("Nordlys");
            search.findViewById(ViewIds.searchButton).performClick();
            ListView artists = search.findViewById(ViewIds.artistSearchList);
            // The artist list's adapter is read right after the click and only its first item is
            // awaited, because the search reply fills that list some time after performClick
            // returns.
            SubscreenRig.await("artists found", () -> artists.getAdapter().getItem(0) != null);
            assertEquals("Nordlys", ((Artist) artists.getAdapter().getItem(0)).getName());

            search.findViewById(ViewIds.trackButton).performClick();
            ListView tracks = search.findViewById(ViewIds.trackSearchList);
            // Unlike the artist list, the track list may have no adapter yet just after the tab
            // switch, so the condition tests for null before asking for item 0.
            SubscreenRig.await("tracks found", () -> tracks.getAdapter() != null && tracks.getAdapter().getItem(0) != null);
            assertEquals("Nordlys", ((Track) tracks.getAdapter().getItem(0)).getSubtitle());

            Track tapped = (Track) tracks.getAdapter().getItem(0);
            // performItemClick needs a row view, so getView builds one for position 0 and the
            // list's click listener fires as for a tap; the started activity is recorded by
            // Robolectric, not launched.
            tracks.performItemClick(tracks.getAdapter().getView(0, null, tracks), 0, 0);
            Intent play = shadowOf(search).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
            // The player gets the tapped track's subtitle as its "title" extra, so the Intent and
            // the tapped item must carry the same text.
            assertEquals(tapped.getSubtitle(), play.getStringExtra("title"));
        } finally {
            s.stop();
        }
    }

    @Test
    public void typedTermWithASpaceListsItsSuggestions() throws Exception {
        StubServer s = SubscreenRig.start();
        try {
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();

            ((TextView) search.findViewById(ViewIds.searchCrit)).setText("grå t");

            // The suggestion adapter only exists once suggestions arrive, so the wait checks both
            // null and an empty count; the lowercase partial term "grå t" must list "Grå Tirsdag"
            // first.
            SubscreenRig.await("suggestions listed", () -> search.suggestionAdapter != null
                    && search.suggestionAdapter.getCount() > 0);
            assertEquals("Grå Tirsdag", search.suggestionAdapter.getItem(0));
        } finally {
            s.stop();
        }
    }
}

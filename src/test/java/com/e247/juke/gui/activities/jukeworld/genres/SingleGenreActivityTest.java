/*
 * Opens SingleGenreActivity for the "Dance" genre under Robolectric, with the server from
 * SubscreenRig.start running. It waits until the page has counted three finished loads, then
 * checks the first top track's subtitle and that the albums and new-releases lists each show one
 * row. The server is stopped in finally, so a failed assertion does not leave it running for the
 * next test.
 */
package com.e247.juke.gui.activities.jukeworld.genres;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.e247.juke.ViewIds;
import com.e247.juke.gui.activities.SubscreenRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SingleGenreActivityTest {
    @Test
    public void showsTheGenresTopTracksAlbumsAndNewReleases() throws Exception {
        StubServer s = SubscreenRig.start();
        try {
            Intent dance = new Intent(RuntimeEnvironment.getApplication(), SingleGenreActivity.class).putExtra("genre", "Dance");
            SingleGenreActivity page = Robolectric.buildActivity(SingleGenreActivity.class, dance).setup().get();
            // The loads complete asynchronously, so the lists are only filled once completedLoads
            // reaches 3; asserting earlier could see empty lists.
            SubscreenRig.await("three loads", () -> page.completedLoads == 3);
            assertEquals("Gulvet Brænder", page.topTracks.get(0).getSubtitle());
            assertEquals(1, ((ListView) page.findViewById(ViewIds.albums)).getAdapter().getCount());
            assertEquals(1, ((ListView) page.findViewById(ViewIds.new_releases)).getAdapter().getCount());
        } finally {
            s.stop();
        }
    }
}

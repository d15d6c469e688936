/*
 * Opens the front page against the stub server and waits for its sections to appear. It then taps
 * a chart cover and checks that the player is started with that chart's tracks. Finally it checks
 * that destroying the page unregisters one Wi-Fi receiver.
 */
package com.e247.juke.gui.activities.frontpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.e247.juke.ViewIds;
import com.e247.juke.gui.activities.PlayerActivity;
import com.e247.juke.gui.activities.SubscreenRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FrontpageActivityTest {
    @Test
    public void showsTheServersSectionsThenOnePerSelectedGenreAndPlaysATappedTrack() throws Exception {
        // The finally block stops this server even when an assertion fails.
        StubServer s = SubscreenRig.start();
        try {
            // A device holds the Wi-Fi state as a sticky broadcast, which the page's receiver gets at once.
            RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent("android.net.wifi.WIFI_STATE_CHANGED"));
            ActivityController<FrontpageActivity> screen = Robolectric.buildActivity(FrontpageActivity.class).setup();
            FrontpageActivity page = screen.get();
            // Sections load asynchronously, so the test polls until all six titles match in order,
            // the last two being the selected genres.
            SubscreenRig.await("front page shown", () -> titles(page).equals(
                    "Featured|Most popular tracks|Most popular albums|Mixtapes|Dance|Pop/Rock|"));

            // Child 1 is the Most popular tracks section, and its image container holds one child
            // per chart entry.
            ViewGroup chart = page.mainScrollView.getChildAt(1).findViewById(ViewIds.ImageContainer);
            chart.getChildAt(0).findViewById(ViewIds.cover).performClick();
            Intent play = shadowOf(page).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
            // The player receives the whole section's track list, one entry per cover shown, not
            // only the tapped track.
            assertEquals(chart.getChildCount(), play.getExtras().getParcelableArrayList("trackList").size());

            // Leaving the page stops its Wi-Fi listening.
            Intent wifi = new Intent("android.net.wifi.WIFI_STATE_CHANGED");
            // The receivers are counted before destroying the page, so the check holds whatever
            // other receivers are registered for the same action.
            int listening = shadowOf(page.getApplication()).getReceiversForIntent(wifi).size();
            screen.pause().stop().destroy();
            assertEquals(listening - 1, shadowOf(page.getApplication()).getReceiversForIntent(wifi).size());
        } finally {
            s.stop();
        }
    }

    /**
     * Joins each section's marquee title in display order, with a bar after each one, including
     * the last.
     */
    private static String titles(FrontpageActivity page) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < page.mainScrollView.getChildCount(); i++)
            titles.append(((TextView) page.mainScrollView.getChildAt(i).findViewById(ViewIds.marqueeTitle)).getText()).append('|');
        return titles.toString();
    }
}

package com.e247.juke.gui.activities.frontpage;

import android.widget.TextView;

import com.e247.juke.ViewIds;
import com.e247.juke.gui.activities.SubscreenRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FrontpageActivityTest {
    @Test
    public void showsTheServersSectionsThenOnePerSelectedGenre() throws Exception {
        StubServer s = SubscreenRig.start();
        try {
            FrontpageActivity page = Robolectric.buildActivity(FrontpageActivity.class).setup().get();
            SubscreenRig.await("front page shown", () -> titles(page).equals(
                    "Featured|Most popular tracks|Most popular albums|Mixtapes|Dance|Pop/Rock|"));
        } finally {
            s.stop();
        }
    }

    private static String titles(FrontpageActivity page) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < page.mainScrollView.getChildCount(); i++)
            titles.append(((TextView) page.mainScrollView.getChildAt(i).findViewById(ViewIds.marqueeTitle)).getText()).append('|');
        return titles.toString();
    }
}

package com.e247.juke.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.e247.juke.gui.activities.SubscreenRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The player service closed before it played anything. */
@RunWith(RobolectricTestRunner.class)
public class JukePlayerServiceTest {

    @Test
    public void closingThePlayerBeforeAnyTrackWasPreparedStillReleasesIt() {
        ServiceController<JukePlayerService> service = SubscreenRig.playerService();
        ShadowMediaPlayer player = shadowOf(service.get().mediaPlayer);
        // As on a device, stopping a player that holds no prepared track throws.
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);

        service.destroy();

        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }
}

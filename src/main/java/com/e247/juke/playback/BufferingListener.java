/*
 * Forwards MediaPlayer buffering percentages to the service, skipping repeats.
 */
package com.e247.juke.playback;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener
{

    final JukePlayerService service;
    private int lastBuffered;

    BufferingListener(JukePlayerService service)
    {
        this.service = service;
        lastBuffered = 0;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent)
    {
        // Only changes pass: updates 40, 40, 55 store and notify twice; 24 is the code
        // IncomingHandler maps to onStateChanged.
        if (lastBuffered != percent)
        {
            lastBuffered = percent;
            service.bufferPercent = percent;
            service.notifyClients(24);
        }
    }
}

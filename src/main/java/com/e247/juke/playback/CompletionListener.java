/*
 * On track completion, resets the service's player and notification state, then advances with
 * next().
 */
package com.e247.juke.playback;

import android.media.MediaPlayer;

import com.e247.util.log.Logger;

/**
 * When track is finished we try to play the next track
 */
class CompletionListener implements MediaPlayer.OnCompletionListener
{

    final JukePlayerService service;

    CompletionListener(JukePlayerService service)
    {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        Logger.debug("JukePlayerService", "Track finished, advance");
        service.resetPlayer();
        service.demoteToBackground();
        service.promoteToForeground();
        service.updateNotificationFlags(false);
        service.clearLastTrackId();
        
        // Advancing comes last, after the reset, the notification updates and the clearing of the
        // last track id.
        service.next();
    }
}

/*
 * Once a track is prepared, marks the service ready, starts playback and its timers, then records
 * the track as played and scores it again.
 */
package com.e247.juke.playback;

import android.media.MediaPlayer;

import com.e247.util.log.Logger;
import com.e247.juke.store.Track2;

/**
 * called when the track is prepared
 */
class PreparedListener implements MediaPlayer.OnPreparedListener
{

    final JukePlayerService service;

    PreparedListener(JukePlayerService service)
    {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        Logger.debug("JukePlayerService", "Track prepared, play");
        service.prepared = true;
        // Resetting here gives the next failed load a fresh count of retries in ErrorListener.
        service.loadRetries = 0;
        service.requestAudioFocus();
        service.updateRemoteControl();
        mp.start();

        service.notifyStateChanged();
        service.startProgressTimer();
        service.promoteToForeground();
        service.startTrackLoader();
          
    	try
    	{
    		// Queue entry ids are strings; a non-numeric id or a bad queueIndex throws and is only
    		// logged, after playback has already started.
    		final int trackId = Integer.parseInt(service.queue.get(service.queueIndex).getId());
    		Track2 track = new Track2(trackId);
    		track.markPlayed();
    		track.setPriorities(service.trackScorer.scoreTrack(track), null);
    	}
    	catch (Exception e)
    	{
    		// Not a big problem if we do not succeed this time
    		Logger.errorWithCause("JukePlayerService", "Failed to update last played", e);
    	}
    }
}

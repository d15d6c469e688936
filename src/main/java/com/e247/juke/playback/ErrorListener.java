package com.e247.juke.playback;

import android.media.MediaPlayer;

import com.e247.util.log.Logger;

/**
 * Called when there is an error during playback.
 */
class ErrorListener implements MediaPlayer.OnErrorListener
{

    final JukePlayerService service;

    ErrorListener(JukePlayerService service)
    {
        this.service = service;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        Logger.error("JukePlayerService",
                 "Error while playing " + what + "; " + extra);
        // Errors are ignored while a load is pending, so a reload is never started twice.
        if (!service.pendingLoad)
        {
        	if (service.prepared)
        	{
        		// Once prepared, it stops and reports only if playback really stopped; errors
        		// during playback are just logged.
        		if (!mp.isPlaying())
        		{
	        		service.resetPlayer();
	        		service.demoteToBackground();
	        		service.promoteToForeground();
	        		service.updateNotificationFlags(false);
	        		service.prepared = false;
	        		
	                service.pendingLoad = true;
	                service.reportError(null);
        		}
        	}
        	else
        	{
	            // Before prepare succeeds, up to 5 retries are made; loadRetries counts them,
	            // and PreparedListener resets it.
	            if (service.loadRetries < 5)
	            {
	                service.loadRetries++;
	                Logger.warn("JukePlayerService",
	                                  "Retrying play for the "
	                                      + service.loadRetries + ". time");
	                service.loadCurrentTrack();
	            }
	            else
	            {
	                Logger.warn("JukePlayerService",
	                                  "Giving up after " + service.loadRetries
	                                      + " retries");
	                // After the last retry the error is reported, then the player is released and
	                // a load is marked as pending.
	                service.reportError(null);
	                service.resetPlayer();
	                service.prepared = false;
	                service.pendingLoad = true;
	            }
        	}
        }
        return true;
    }
}

/*
 * Pauses the service when a headset is unplugged or audio is about to become noisy, recording an
 * unplug as a user pause.
 */
package com.e247.juke.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

class NoisyReceiver extends BroadcastReceiver {

    final JukePlayerService service;

    NoisyReceiver(JukePlayerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignored until the service has a MediaPlayer.
        if (intent == null || service.mediaPlayer == null) {
            return;
        }
        
        String action = intent.getAction();
        if (AudioManager.ACTION_HEADSET_PLUG.equals(action))
        {
                int state = intent.getIntExtra("state", 0);
                // Headset state 0 means unplugged; plugging back in only clears pausedByUser and
                // does not resume.
                if (state == 0)
                {
                    service.pausedByUser = true;
                    service.pause();
                }
                else
                {
                    service.pausedByUser = false;
                }
        }
        else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action))
        {
            // This path pauses without touching pausedByUser.
            service.pause();
        }
    }
}

/*
 * Pauses playback when audio focus is lost and resumes it when focus returns, using flags on the
 * service to remember whether music was playing at the loss.
 */
package com.e247.juke.playback;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final JukePlayerService service;
	AudioFocusListener(JukePlayerService service) { this.service = service; }
	
	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange)
		{
		case AudioManager.AUDIOFOCUS_LOSS:
			service.resumeOnFocusGain = service.isPlaying();
			service.pause();
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			service.resumeOnFocusGain = service.isPlaying();
			service.pause();
			break;
		// A loss that allows ducking leaves playback untouched.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: break;
		case AudioManager.AUDIOFOCUS_GAIN:
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
			// Playback restarts only if music was playing at the loss and pausedByUser is false;
			// the flag is cleared in either case.
			if (service.resumeOnFocusGain)
			{
				service.resumeOnFocusGain = false;
				if (!service.pausedByUser)
				service.play();
			}
			break;
		}
	}
}

/*
 * Pauses playback while the phone rings or a call is active, and restarts it when the line goes
 * idle if music had been playing and pausedByUser is false.
 */
package com.e247.juke.playback;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.e247.util.log.Logger;

class CallStateListener extends PhoneStateListener {
	final JukePlayerService service;
	CallStateListener(JukePlayerService service) { this.service = service; }
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
        try {
        	switch (state)
    		{
    		case TelephonyManager.CALL_STATE_IDLE:
    			Logger.debug("PhoneStateListener", "Idle");
    			if (service.resumeAfterCall && !service.pausedByUser) {
    				Logger.debug("PhoneStateListener", "Restarting play");
    				// Cleared before play() so later idle events do not restart playback again.
    				service.resumeAfterCall = false;
    				service.play();
    			}
    			break;
    			
    		case TelephonyManager.CALL_STATE_RINGING:
    		case TelephonyManager.CALL_STATE_OFFHOOK:
    			// OR-ing keeps the flag set across ringing followed by off-hook: by the second
    			// event playback is already paused, so isPlaying() is false and plain assignment
    			// would lose the resume.
    			service.resumeAfterCall |= service.isPlaying();
    			Logger.debug("PhoneStateListener", "Phone ringing, already playing = " + service.resumeAfterCall);
    			service.pause();
    			break;
    		
    		default:
    			Logger.debug("PhoneStateListener", "Unknown phone state=" + state);
    			break;
    		}
        } catch(Exception e) {}
    }
}

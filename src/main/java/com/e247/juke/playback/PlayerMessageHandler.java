/*
 * Dispatches client messages to the player service by msg.what. Clients register their replyTo
 * with code 1 and remove it with code 2, and codes 4 and 16 answer the sender with the service or
 * queue state in a reply of the same code. Play commands read an optional parcelable "playlist"
 * list with start index in arg1 and seek value in arg2. Handlers that parse data, reply, seek or
 * skip catch and log their own exceptions.
 */
package com.e247.juke.playback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.e247.util.log.Logger;
import com.e247.juke.entities.Track;

import java.util.List;

class PlayerMessageHandler extends Handler {
	final JukePlayerService service;
	PlayerMessageHandler(JukePlayerService service) { this.service = service; }
	
	private void handlePlayCommand(Message msg) {
		try {
			Logger.debug("JukePlayerService", "Handle incoming play command");
	        Bundle b = msg.getData();
	        // A missing bundle or list yields null, and an empty list is treated the same: both
	        // fall back to play() on the current queue.
	        List<Track> playlist = b != null ? b.<Track>getParcelableArrayList("playlist") : null;
	        int playlistIndex = msg.arg1;
	        int seekTo = msg.arg2;
	        if (playlist != null && !playlist.isEmpty())
	        	service.playList(playlist, playlistIndex, seekTo);
	        else
	        	service.play();
	        
	        Logger.debug("JukePlayerService", "Play command performed");
		} catch(Exception ex) {
			Logger.errorWithCause("JukePlayerService", "Could not parse play command", ex);
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		Logger.debug("JukePlayerService", "IncomingHandler handleMessage");
		
		switch (msg.what) {
		case 1:
			Logger.debug("JukePlayerService", "IncomingHandler Register Client");
			// Registration changes lock on the clients list, matching any other code that
			// synchronizes on it.
			synchronized (service.clients) {
				service.clients.add(msg.replyTo);
			}
			break;
			
		case 2:
			Logger.debug("JukePlayerService", "IncomingHandler Unregister Client");
			synchronized (service.clients) {
				service.clients.remove(msg.replyTo);
			}
			break;
			
		case 3:
			Logger.debug("JukePlayerService", "Handle incoming start login dependent operations command");
			service.startOnlineServices();
			break;
			
		case 4:
			try {
				Logger.debug("JukePlayerService", "Handle incoming state command");
				Bundle b = service.getState();
				Message reply = Message.obtain(null, 4, 0, 0);
				reply.setData(b);
				// A message without replyTo throws here and is only logged.
				msg.replyTo.send(reply);
			} catch(Exception ex) {
				Logger.errorWithCause("JukePlayerService", "Could not respond to client", ex);
			}
			break;
			
		case 5:
			handlePlayCommand(msg);
			break;
			
		case 30:
			// Code 30 toggles: pause when playing, otherwise handled exactly like a play command,
			// so it can also carry a playlist.
			if (service.isPlaying())
				service.pause();
			else
				handlePlayCommand(msg);
			
			break;
			
		case 6:
			service.pause();
			break;
			
		case 7:
			Logger.debug("JukePlayerService", "Handle incoming stop command");
			service.stop();
			break;
			
		case 8:
			Logger.debug("JukePlayerService", "Handle incoming next command");
			service.next();
			break;
			
		case 9:
			Logger.debug("JukePlayerService", "Handle incoming previous command");
			service.previous();
			break;
			
		case 10:
			Logger.debug("JukePlayerService", "Handle incoming shuffle command");
			// Any non-zero arg1 turns shuffle on; zero turns it off.
			service.setShuffle(msg.arg1 != 0);
			break;
			
		case 11:
			service.togglePlayState();
			break;
			
		case 14:
			service.refreshServices();
			break;
			
		case 13:
			try {
				Logger.debug("JukePlayerService", "Handle incoming seek command");
				// arg1 is the target position passed straight to seek.
				service.seek(msg.arg1);
				Logger.debug("JukePlayerService", "Seek command performed");
			} catch(Exception e) {
				Logger.errorWithCause("JukePlayerService", "Could not seek", e);
			}
			break;
			
		case 15:
			try {
				Logger.debug("JukePlayerService", "Handle incoming queue command");
		        Bundle b = msg.getData();
		        List<Track> trackList = b != null ? b.<Track>getParcelableArrayList("playlist") : null;
		        // The tracks go to addTracks only when the list is non-empty; otherwise the
		        // message does nothing.
		        if (trackList != null && !trackList.isEmpty())
		        	service.addTracks(trackList);
		        
		        Logger.debug("JukePlayerService", "Play command performed");
			} catch(Exception ex) {
				Logger.errorWithCause("JukePlayerService", "Could not parse play command", ex);
			}
			break;
			
		case 16:
			try {
				Logger.debug("JukePlayerService", "Handle incoming get queue command");
				Message reply = Message.obtain(null, 16, 0, 0);
				Bundle b = service.getQueueState();
				reply.setData(b);
				msg.replyTo.send(reply);
			} catch(Exception ex) {
				Logger.errorWithCause("JukePlayerService", "Could not respond to client", ex);
			}
			break;
			
		case 17:
			try {
				Logger.debug("JukePlayerService", "Handle incoming skip to index command");
				int index = msg.arg1;
				// arg1 indexes originalQueue; that track's position in the separate queue list
				// becomes queueIndex before loading. An out-of-range index throws and is logged.
				Track track = service.originalQueue.get(index);
				service.queueIndex = service.queue.indexOf(track);
				service.loadCurrentTrack();
				Logger.debug("JukePlayerService", "Skip to index command performed");
			} catch(Exception ex) {
				Logger.errorWithCause("JukePlayerService", "Could not parse skip to index command", ex);
			}
			break;
			
		default: {
			// Unknown codes go to Handler's default handling.
			super.handleMessage(msg);
			break;
		}
			
		}
		
	}
}

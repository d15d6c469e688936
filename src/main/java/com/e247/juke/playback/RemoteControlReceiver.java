/*
 * Turns media button presses into messages to the player service, using the same codes
 * JukePlayerHandler sends for play (5), pause (6), next (8) and previous (9). It reaches the
 * service only if it is already running, through peekService, and reacts only to key-down events.
 */
package com.e247.juke.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyEvent;

import com.e247.util.log.Logger;

public class RemoteControlReceiver extends BroadcastReceiver{
 
	@Override
    public void onReceive(Context context, Intent intent) {
            if(intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
            {
                    KeyEvent event = (KeyEvent) intent.getExtras().get(intent.EXTRA_KEY_EVENT);
                    int keyAction = event.getAction();
                    try
                    {
	                    // Acting on ACTION_DOWN alone makes one press send one command instead of
	                    // one for down and one for up.
	                    if (keyAction == KeyEvent.ACTION_DOWN)
	                    {
							// peekService does not start the service; it returns null when none is
							// running, and the press is dropped.
							IBinder binder = peekService(context, new Intent(context, JukePlayerService.class));
							if (binder != null)
							{
								Messenger messenger = new Messenger(binder);
								switch (event.getKeyCode())
								{
									case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
										// Play/pause sends no command of its own; it falls through
										// to the shared message below.
										break;
									case KeyEvent.KEYCODE_MEDIA_STOP:
										messenger.send(Message.obtain(null, 7));
										return;
									case KeyEvent.KEYCODE_MEDIA_NEXT:
										messenger.send(Message.obtain(null, 8));
										return;
									case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
										messenger.send(Message.obtain(null, 9));
										return;
									case KeyEvent.KEYCODE_MEDIA_PLAY:
										messenger.send(Message.obtain(null, 5));
										return;
									case KeyEvent.KEYCODE_MEDIA_PAUSE:
										messenger.send(Message.obtain(null, 6));
										return;
									// Other keys send nothing.
									default:
										return;
								}
		                        
		                        messenger.send(Message.obtain(null, 30));
							}
	                    }
                    }
                    catch (Exception e)
                    {
                    	// Send failures are logged and the press is lost.
                    	Logger.errorWithCause("RemoteControlReceiver", "Failed to send message to JukeService", e);
                    }
            }
    }
}

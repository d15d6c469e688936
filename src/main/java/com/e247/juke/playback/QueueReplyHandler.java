/*
 * Handles one reply to a queue request: code 16, the code requestQueue sends, carries a PlayQueue
 * under the "queue" key, and that PlayQueue goes to the listener given with that request.
 */
package com.e247.juke.playback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.e247.util.log.Logger;

class QueueReplyHandler extends Handler
{
    final JukePlayerHandler owner;
    final PlayQueueListener queueCallback;

    QueueReplyHandler(JukePlayerHandler owner, PlayQueueListener queueCallback)
    {
        super();
        this.owner = owner;
        this.queueCallback = queueCallback;
    }

    @Override
    public void handleMessage(Message msg)
    {
        Logger.debug("JukePlayerHandler", "Got a message reply from handler");
        switch (msg.what)
        {
            case 16:
                try
                {
                    Bundle queueBundle = msg.getData();
                    PlayQueue queue = queueBundle.getParcelable("queue");

                    // If the key is missing, getParcelable gives null and that null is passed on
                    // as is.
                    queueCallback.onQueueChanged(queue);
                }
                catch (Exception e)
                {
                    // Errors are only logged; unlike StateReplyHandler, the listener gets no
                    // failure call.
                    Logger.errorWithCause("JukePlayerHandler",
                             "Error getting state from player service",
                             e);
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}

/*
 * Handles one reply to a state request: code 4, the same code requestState sends, carries a state
 * Bundle that becomes a PlayerState for that request's callback.
 */
package com.e247.juke.playback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.e247.util.log.Logger;

class StateReplyHandler extends Handler
{
    final JukePlayerHandler owner;
    final PlayerStateCallback stateCallback;

    StateReplyHandler(JukePlayerHandler owner, PlayerStateCallback stateCallback)
    {
        super();
        this.owner = owner;
        this.stateCallback = stateCallback;
    }

    @Override
    public void handleMessage(Message msg)
    {
        Logger.debug("JukePlayerHandler", "Got a message reply from handler");
        switch (msg.what)
        {
            case 4:
                try
                {
                    // Missing keys give default values rather than an error, through the
                    // PlayerState Bundle constructor.
                    Bundle stateBundle = msg.getData();
                    PlayerState state = new PlayerState(stateBundle);

                    stateCallback.onStateReceived(state);
                }
                catch (Exception e)
                {
                    Logger.errorWithCause("JukePlayerHandler",
                             "Error getting state from player service",
                             e);
                    // Any exception while building or delivering the state, including one thrown
                    // by onStateReceived itself, becomes onFailure.
                    stateCallback.onFailure();
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}

/*
 * Receives the service's notification messages for a JukePlayerHandler and turns each message code
 * into one PlayerListener call on the owner's callback. Track and category ids travel as the two
 * int arguments and are turned into strings. Player state travels in the message's data Bundle and
 * is rebuilt as a PlayerState. Codes it does not handle go to the base Handler.
 */
package com.e247.juke.playback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.e247.util.log.Logger;

class IncomingHandler extends Handler
{
    final JukePlayerHandler owner;

    IncomingHandler(JukePlayerHandler owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 21:
            {
                // "" + int gives the decimal text, so arg1 1234 becomes "1234".
                String lmid = "" + msg.arg1;
                String categoryId = "" + msg.arg2;
                Logger.debug("IncomingHandlerBaseClass",
                         "Notification Waiting for lmid "
                             + lmid + ", category id: " + categoryId);
                owner.callback.onWaiting(lmid, categoryId);
                break;
            }
            case 22:
                Logger.debug("IncomingHandlerBaseClass", "Notification Idle");
                owner.callback.onIdle();
                break;
            case 20:
            {
                Bundle stateBundle = msg.getData();
                // The Bundle should carry the keys PlayerState(Bundle) reads; absent ones fall
                // back to Bundle defaults such as false and 0.
                PlayerState state = new PlayerState(stateBundle);
                Logger.debug("IncomingHandlerBaseClass",
                         "Notification Play for lmid "
                             + state.getCurrentTrackId());
                owner.callback.onTrackStarted(state);
                break;
            }
            case 23:
            {
                String lmid = "" + msg.arg1;
                Logger.debug("IncomingHandlerBaseClass",
                         "Notification Error for lmid "
                             + lmid);
                // arg2 carries the error code, passed on as an int rather than a string.
                owner.callback.onError(lmid, msg.arg2);
                break;
            }
            case 24:
            {
                Bundle stateBundle = msg.getData();
                PlayerState state = new PlayerState(stateBundle);
                owner.callback.onStateChanged(state);
                break;
            }
            case 25:
                Logger.debug("IncomingHandlerBaseClass",
                           "Download Notification Progress");
                // arg1 and arg2 are handed on as bytes loaded and content length, in that order.
                owner.callback.onDownloadProgress(msg.arg1, msg.arg2);
                break;
            case 26:
            {
                owner.callback.onStopped();
            }
            break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}

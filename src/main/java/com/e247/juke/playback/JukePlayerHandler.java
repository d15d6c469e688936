/*
 * Acts as a client of the player service over Android Messengers: each PlaybackControls call
 * becomes a Message with an int command code, optional int arguments and, for track lists, a
 * Bundle. Ordinary commands carry replyMessenger, so the service's notifications reach
 * IncomingHandler. State and queue requests instead carry a Messenger on a fresh reply handler
 * bound to the caller's callback. On connection a register message goes out first, then
 * pendingMessages is flushed in insertion order under its lock. After a disconnect the messenger
 * is nulled and commands queue again.
 */
package com.e247.juke.playback;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.e247.util.log.Logger;
import com.e247.juke.entities.Track;

import java.util.ArrayList;

/**
 * The Juke Player Handler sends playback commands to the Juke Player Service
 * and listens to the notifications sent back from the latter. Commands issued
 * before the service is connected are queued and sent once it connects.<br/>
 * <br/>
 * If the Juke player Service has already crashed when you call
 * {@link #unregisterClient()} it will not fail with any exception, since there
 * is nothing more we can do anyway.
 */
public class JukePlayerHandler implements ServiceConnection, PlaybackControls
{

    /**
     * Receiver of the notifications IncomingHandler decodes.
     */
    PlayerListener callback;
    /**
     * Messages built while serviceMessenger is null; also the lock for the send-or-queue choice
     * and for the flush.
     */
    private ArrayList<Message> pendingMessages = new ArrayList<Message>();
    /**
     * Null before connection and after a disconnect; that null is what makes commands queue.
     */
    Messenger serviceMessenger;
    /**
     * One shared reply target, so registration, unregistration and every ordinary command name the
     * same client Messenger.
     */
    final Messenger replyMessenger = new Messenger(new IncomingHandler(this));

    public JukePlayerHandler(PlayerListener callback)
    {
        this.callback = callback;
    }

    @Override
    public void stop()
    {
        sendCommand(3);
    }

    @Override
    public void seekTo(int position)
    {
        // A negative position is not copied: sendMessage leaves arg1 at the obtained Message's
        // default 0.
        sendCommandWithArg(13, position);
    }

    @Override
    public void requestState(PlayerStateCallback callback)
    {
        sendForState(4, callback);
    }

    @Override
    public void play()
    {
        sendCommand(5);
    }

    @Override
    public void playPlaylist(ArrayList<Track> playlist,
                             int startFrom,
                             int categoryId)
    {
        // startFrom and categoryId go as arg1 and arg2, with the playlist parcelled under the
        // "playlist" key. This uses code 5, the same as play(), which sends no arguments or
        // Bundle.
        sendMessage(5, startFrom, categoryId,
                    playlist);
    }

    @Override
    public void addToQueue(ArrayList<Track> tracks)
    {
        sendMessage(15, 0, 0, tracks);
    }

    @Override
    public void requestQueue(PlayQueueListener listener)
    {
        sendForQueue(16, listener);
    }
    
    @Override
    public void setCategory(int categoryId)
    {
        sendCommandWithArg(17, categoryId);
    }

    /**
     * Asks the service, after the delay, to restart its download services so that changed
     * settings and the library take effect.
     */
    @Override
    public void refresh(int delayMillis)
    {
        // new Handler() binds to the calling thread's Looper, so refresh needs a thread that has
        // one. The command is built and sent, or queued, only when the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendCommand(14);
            }
        }, delayMillis);
    }

    @Override
    public void playTrackAt(int trackIndex)
    {
        sendCommandWithArg(17, trackIndex);
    }

    @Override
    public void pause()
    {
        sendCommand(6);
    }

    @Override
    public void skipNext()
    {
        sendCommand(8);
    }

    @Override
    public void skipPrevious()
    {
        sendCommand(9);
    }

    @Override
    public void rewind()
    {
        // Rewind is a seek to position 0 with the same code 13 as seekTo.
        sendCommandWithArg(13, 0);
    }

    @Override
    public void toggleRepeat()
    {
        sendCommand(9);
    }

    @Override
    public void setShuffle(Boolean shuffle)
    {
        // true becomes arg1 1 and false 0; a null Boolean throws when unboxed.
        sendCommandWithArg(10, shuffle
            ? 1
            : 0);
    }

    public void unregisterClient()
    {
        // With no messenger there is no connection to unregister from, so nothing is sent.
        if (serviceMessenger != null)
        {
            try
            {
                Message msg = Message.obtain(null, 2);
                // Carries the same replyMessenger that registration sent in onServiceConnected.
                msg.replyTo = replyMessenger;
                serviceMessenger.send(msg);
            }
            catch (RemoteException e)
            {
                Logger.debug("JukePlayerHandler",
                           "Service seems to have already creashed, we can do nothing more");
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {

        Logger.debug("JukePlayerHandler", "Juke Player Service connected");
        serviceMessenger = new Messenger(service);
        try
        {
            // The register message, code 1, goes out before any queued command.
            Message msg = Message.obtain(null, 1);
            msg.replyTo = replyMessenger;
            serviceMessenger.send(msg);
            //Flush the queue
            synchronized (pendingMessages)
            {
                for (Message message : pendingMessages)
                {
                    Logger.debug("JukePlayerHandler", "Sending queued message " + message);
                    serviceMessenger.send(message);
                }
                // Clearing follows the loop, so if a send throws, the list keeps all its messages,
                // including ones already sent.
                pendingMessages.clear();
            }
        }
        catch (RemoteException e)
        {
            Logger.errorWithCause("JukePlayerHandler",
                     "Error when connecting to service",
                     e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {

        // Later commands now queue in pendingMessages until the next onServiceConnected.
        serviceMessenger = null;
        Logger.warn("JukePlayerHandler", "Service has been disconnected");
    }

    private void sendCommand(int command)
    {
        // -1 marks arg1 as absent: sendMessage only copies arguments that are zero or above.
        sendCommandWithArg(command, -1);
    }

    private void sendCommandWithArg(int command, int arg1)
    {
        sendMessage(command, arg1, 0, null);
    }

    private void sendMessage(int command,
                             int arg1,
                             int arg2,
                             ArrayList<Track> args)
    {

        try
        {
            Logger.debug("JukePlayerHandler",
                     "Sending a message on behalf of PlayerServiceHandler");
            // Example: sendCommandWithArg(13, 5000) yields what 13, arg1 5000, arg2 0 and no data
            // Bundle.
            Message msg = Message.obtain(null, command);
            if (arg1 >= 0)
            {
                msg.arg1 = arg1;
            }
            if (arg2 >= 0)
            {
                msg.arg2 = arg2;
            }
            if (args != null)
            {
                Bundle argsBundle = new Bundle();
                argsBundle.putParcelableArrayList("playlist", args);
                msg.setData(argsBundle);
            }
            msg.replyTo = replyMessenger;
            // serviceMessenger is set before the flush takes this lock, so a message queued here
            // is always either flushed or never queued, never left behind.
            synchronized (pendingMessages)
            {
                if (serviceMessenger != null)
                {
                    serviceMessenger.send(msg);
                }
                else
                {
                    Logger.debug("JukePlayerHandler", "Putting message on queue");
                    pendingMessages.add(msg);
                }
            }
        }
        catch (Exception e)
        {
            Logger.errorWithCause("JukePlayerHandler",
                     "Could not ask for playing status from Juke Player Service",
                     e);
        }
    }

    private void sendForState(int command, PlayerStateCallback stateCallback)
    {
        try
        {
            Logger.debug("JukePlayerHandler",
                     "Sending a message on behalf of PlayerServiceHandler");
            Message msg = Message.obtain(null, command);
            // A new reply handler per request sends the answer to this stateCallback rather than
            // to replyMessenger.
            msg.replyTo = new Messenger(new StateReplyHandler(this, stateCallback));
            synchronized (pendingMessages)
            {
                if (serviceMessenger != null)
                {
                    serviceMessenger.send(msg);
                }
                else
                {
                    Logger.debug("JukePlayerHandler", "Putting message on queue");
                    pendingMessages.add(msg);
                }
            }
        }
        catch (Exception e)
        {
            Logger.errorWithCause("JukePlayerHandler",
                     "Could not ask for playing status from Juke Player Service",
                     e);
            // A failure to build, send or queue calls onFailure right away.
            stateCallback.onFailure();
        }
    }

    private void sendForQueue(int command,
                               PlayQueueListener queueCallback)
    {

        try
        {
            Logger.debug("JukePlayerHandler",
                     "Sending a message on behalf of PlayerServiceHandler");
            Message msg = Message.obtain(null, command);
            // Same per-request reply routing as sendForState, to the queue listener.
            msg.replyTo = new Messenger(new QueueReplyHandler(this, queueCallback));
            synchronized (pendingMessages)
            {
                if (serviceMessenger != null)
                {
                    serviceMessenger.send(msg);
                }
                else
                {
                    Logger.debug("JukePlayerHandler", "Putting message on queue");
                    pendingMessages.add(msg);
                }
            }
        }
        catch (Exception e)
        {
            // Unlike sendForState, the listener is not told of the failure.
            Logger.errorWithCause("JukePlayerHandler",
                     "Could not ask for playing queue from Juke Player Service",
                     e);
        }
    }
}

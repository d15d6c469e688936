/*
 * Callbacks for the player service's notifications, each called by IncomingHandler for one message
 * code.
 */
package com.e247.juke.playback;

import com.e247.juke.JukeResources;

public interface PlayerListener
{

    void onDownloadProgress(int bytesLoaded, int contentLength);

    void onTrackStarted(PlayerState state);

    void onWaiting(String lmid, String categoryId);

    /**
     * code arrives as an int straight from the message's arg2.
     */
    void onError(String lmid, int code);

    void onStopped();

    void onIdle();

    void onStateChanged(PlayerState state);

    /**
     * These constants copy four JukeResources values under this interface's name.
     */
    public static final int playbackErrorUnknown = JukeResources.playback_error_unknown;
    public static final int networkError = JukeResources.network_error;
    public static final int notEnoughSpace = JukeResources.not_enough_space;
    public static final int noSdcard = JukeResources.no_sdcard;
}

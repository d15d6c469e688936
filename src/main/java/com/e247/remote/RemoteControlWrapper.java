package com.e247.remote;

import android.app.PendingIntent;
import android.media.RemoteControlClient;

/**
 * Lock-screen and remote transport controls for the player, backed by a RemoteControlClient whose
 * media-button events go to the given PendingIntent.
 */
public class RemoteControlWrapper {
    /**
     * Package-private so that RemoteControlHelper can register it.
     */
    final RemoteControlClient client;

    public RemoteControlWrapper(PendingIntent mediaButtonIntent) {
        client = new RemoteControlClient(mediaButtonIntent);
    }

    public void setPlaybackState(int state) {
        // Takes a RemoteControlClient PLAYSTATE_ constant.
        client.setPlaybackState(state);
    }

    public void setTransportControlFlags(int flags) {
        // A bitmask of RemoteControlClient FLAG_KEY_MEDIA_ values; only the buttons set here are
        // offered.
        client.setTransportControlFlags(flags);
    }

    /**
     * @param clear whether the metadata set before is dropped first
     * @return a chainable editor; nothing is shown until its apply()
     */
    public RemoteControlClient.MetadataEditor editMetadata(boolean clear) {
        return client.editMetadata(clear);
    }
}

package com.e247.remote;

import android.media.AudioManager;

/**
 * Registers a RemoteControlWrapper with the audio manager so that its state and metadata reach the
 * lock screen.
 */
public class RemoteControlHelper {
    public static void registerClient(AudioManager audioManager, RemoteControlWrapper wrapper) {
        // Until this runs, the client's state and metadata reach no lock screen.
        audioManager.registerRemoteControlClient(wrapper.client);
    }
}

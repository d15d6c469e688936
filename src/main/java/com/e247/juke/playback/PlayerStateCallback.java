/*
 * Receives the answer to requestState: a PlayerState, or a failure.
 */
package com.e247.juke.playback;

public interface PlayerStateCallback
{
    void onStateReceived(PlayerState state);
    void onFailure();
}

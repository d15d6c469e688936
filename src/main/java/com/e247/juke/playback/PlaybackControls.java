/*
 * Playback commands a client can issue. State and queue lookups are answered later through
 * callbacks. JukePlayerHandler implements each command as a message to the service.
 */
package com.e247.juke.playback;

import com.e247.juke.entities.Track;

import java.util.ArrayList;

public interface PlaybackControls
{
    public void toggleRepeat();
    public void setShuffle(Boolean shuffle);
    public void playTrackAt(int indexOf);
    public void pause();
    public void play();
    public void stop();
    public void skipPrevious();
    public void skipNext();
    public void rewind();
    public void seekTo(int position);
    /**
     * The state arrives later through the callback, not as a return value.
     */
    public void requestState(PlayerStateCallback callback);
    public void playPlaylist(ArrayList<Track> playlist,
                             int startFrom,
                             int categoryId);
    public void addToQueue(ArrayList<Track> tracks);
    public void requestQueue(PlayQueueListener listener);
    public void setCategory(int category);
    public void refresh(int delayMillis);
}

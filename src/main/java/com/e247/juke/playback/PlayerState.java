/*
 * Snapshot of player status: playing and shuffle flags, previous/next availability, the current
 * track and its ids, position, duration and buffering. Clients rebuild it from a Bundle of named
 * keys. It also travels as a Parcelable through writeToParcel and PlayerStateCreator, which calls
 * readFromParcel on an empty instance.
 */
package com.e247.juke.playback;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.e247.juke.entities.Track;

public class PlayerState
    implements Parcelable
{
    boolean playing = false;
    boolean shuffle = false;
    boolean hasPrevious = false;
    boolean hasNext = false;
    Track currentTrack = null;
    int currentTrackId = 0;
    int currentCategoryId = 0;
    int currentPosition = 0;
    int duration = 0;
    int percentageBuffered = 0;
    boolean canShuffle = false;
    
    /**
     * Parcelable needs this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PlayerState> CREATOR = 
            new PlayerStateCreator();

    /**
     * Package-private so PlayerStateCreator can make an empty state for readFromParcel to fill.
     */
    PlayerState()
    {
    };

    /**
     * Keys absent from the Bundle fall back to false, 0 or null, the defaults of its getters.
     */
    public PlayerState(Bundle bundle)
    {
        playing = bundle.getBoolean("playing");
        shuffle = bundle.getBoolean("shuffle");
        currentTrack = bundle.getParcelable("currentTrack");
        currentTrackId = bundle.getInt("currentTrackId");
        currentCategoryId = bundle.getInt("currentCategoryId");
        hasPrevious = bundle.getBoolean("hasPrevious");
        hasNext = bundle.getBoolean("hasNext");
        currentPosition = bundle.getInt("currentPosition");
        duration = bundle.getInt("duration");
        percentageBuffered = bundle.getInt("percentageBuffered");
        canShuffle = bundle.getBoolean("canShuffle");
    }

    public boolean isPlaying()
    {
        return playing;
    }

    public boolean isShuffle()
    {
        return shuffle;
    }

    public boolean hasPrevious()
    {
        return hasPrevious;
    }

    public boolean hasNext()
    {
        return hasNext;
    }

    public Track getCurrentTrack()
    {
        return currentTrack;
    }

    public int getCurrentTrackId()
    {
        return currentTrackId;
    }

    public int getCurrentCategoryId()
    {
        return currentCategoryId;
    }

    public int getCurrentPosition()
    {
        return currentPosition;
    }

    public int getDuration()
    {
        return duration;
    }

    public int getPercentageBuffered()
    {
        return percentageBuffered;
    }

    public boolean canShuffle()
    {
        return canShuffle;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pc, int flags)
    {
        // Five booleans, five ints, then the track; readFromParcel reads by the same order and
        // position, so the third boolean is always hasPrevious.
        pc.writeBooleanArray(new boolean[] { playing, shuffle, hasPrevious, hasNext, canShuffle });
        pc.writeIntArray(new int[] { currentTrackId, currentCategoryId, currentPosition, duration, percentageBuffered });
        pc.writeParcelable(currentTrack, 0);
    }
    
    protected void readFromParcel(Parcel pc)
    {
        // readBooleanArray needs an array of the written length, here 5, or the read fails; the
        // same holds for the int array.
        boolean[] bools = new boolean[5];
        pc.readBooleanArray(bools);
        playing = bools[0];
        shuffle = bools[1];
        hasPrevious = bools[2];
        hasNext = bools[3];
        canShuffle = bools[4];
        
        int[] ints = new int[5];
        pc.readIntArray(ints);
        currentTrackId = ints[0];
        currentCategoryId = ints[1];
        currentPosition = ints[2];
        duration = ints[3];
        percentageBuffered = ints[4];
        
        // Track's class loader lets the parcel rebuild the Track object.
        currentTrack = pc.readParcelable(Track.class.getClassLoader());
    }
}

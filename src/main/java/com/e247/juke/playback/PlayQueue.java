/*
 * Holds a track list, a separate queue of tracks and the index of the current track, and can write
 * them into a Parcel. The constructor finds the current track and each queued track in the list
 * with indexOf. It keeps the queue's positions in trackOrder, and the parcel carries those
 * positions rather than the queued Track objects.
 */
package com.e247.juke.playback;

import android.os.Parcel;
import android.os.Parcelable;

import com.e247.util.log.Logger;
import com.e247.juke.entities.Track;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayQueue
    implements Parcelable, Serializable
{

    /**
     * These are the lists passed in, not copies; getTracks and getQueue return them as well.
     */
    private List<Track> tracks = new ArrayList<Track>();
    private List<Integer> trackOrder = new ArrayList<Integer>();
    private List<Track> queue = new ArrayList<Track>();
    private int currentIndex;

    /**
     * Example: tracks [A, B, C], queue [C, A] and current B give currentIndex 1 and trackOrder [2,
     * 0]; a track absent from the list gives -1.
     */
    public PlayQueue(List<Track> tracks, List<Track> queue, Track currentTrack)
    {
        this.tracks = tracks;
        if (this.tracks == null)
        {
            this.tracks = new ArrayList<Track>();
        }
        this.queue = queue;
        if (this.queue == null)
        {
            this.queue = new ArrayList<Track>();
        }
        if (currentTrack == null)
        {
            // -1 means no current track; getCurrentTrack then returns null.
            this.currentIndex = -1;
        }
        else
        {
            this.currentIndex = tracks.indexOf(currentTrack);
        }

        trackOrder = new ArrayList<Integer>();
        for (Track skipped : this.queue)
        {
            trackOrder.add(tracks.indexOf(skipped));
        }
    }

    public PlayQueue()
    {
        this(null, null, null);
    }

    public int getCurrentIndex()
    {
        return currentIndex;
    }

    public Track getCurrentTrack()
    {
        // Any index outside 0..size-1, such as -1, yields null.
        return currentIndex < 0 || currentIndex >= tracks.size() ? null
            : tracks.get(currentIndex);
    }

    public List<Track> getTracks()
    {
        return tracks;
    }

    public List<Track> getQueue()
    {
        return queue;
    }

    public boolean isEmpty()
    {
        return tracks.size() == 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pc, int flags)
    {
        try
        {
            // Order: current index, both sizes, the tracks, then trackOrder; a reader must take
            // them back in this order. Errors are logged, not thrown.
            pc.writeInt(currentIndex);

            pc.writeInt(tracks.size());
            pc.writeInt(trackOrder.size());
            for (int i = 0; i < tracks.size(); i++)
            {
                pc.writeParcelable(tracks.get(i), flags);
            }
            for (int i = 0; i < trackOrder.size(); i++)
            {
                pc.writeInt(trackOrder.get(i));
            }
        }
        catch (Exception e)
        {
            Logger.errorWithCause("TrackObject", "Failed to write Parcel", e);
        }

    }
}

/*
 * Holds one track with its place on an album, its length in seconds and its album, and passes it
 * between screens by serializing the whole object into a Parcel.
 */
package com.e247.juke.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A track of the catalogue. Screens hand it on as a Parcelable or as a Serializable.
 */
public class Track extends MediaItem implements Parcelable {
    /**
     * Reads back what writeToParcel wrote as one Serializable and casts it, so the two must stay
     * paired.
     */
    public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
        public Track createFromParcel(Parcel in) {
            return (Track) in.readSerializable();
        }

        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    private String trackPosition;
    private int duration;
    /**
     * Tracks count as playable until set otherwise.
     */
    private boolean playable = true;
    private Album album;
    /**
     * Rides along when the track is serialized, so it must be null or Serializable for
     * writeToParcel to succeed.
     */
    private Object tag;
    private String genre;
    private String label;
    private String release;
    private String publish;

    public String getTrackId() {
        return getId();
    }

    /** The track's position on its album. */
    public String getTrackPosition() {
        return trackPosition;
    }

    public void setTrackPosition(String trackPosition) {
        this.trackPosition = trackPosition;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFormattedDuration() {
        // Splits seconds into minutes and zero-padded seconds: 185 gives "3:05", and 60 gives
        // "1:00".
        return String.format("%d:%02d", duration / 60, duration % 60);
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public String getAlbumId() {
        return album == null ? null : album.getId();
    }

    /** The artist line of a track row: artist and album. */
    public String getFullTitle() {
        // With no album title the line is just the artist name; otherwise artist and album are
        // joined by " - ".
        String albumTitle = album == null ? null : album.getTitle();
        return albumTitle == null ? getArtistName() : getArtistName() + " - " + albumTitle;
    }

    /** The large cover, shown by the player. */
    public String getLargeCoverUrl() {
        return getCoverUrl();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the track together with its album, artist and covers, all of which descend from
        // the Serializable Entity.
        dest.writeSerializable(this);
    }
}

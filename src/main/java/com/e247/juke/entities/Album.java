/*
 * Holds one album's details as the server describes them, with its tracks collected in the order
 * they are added.
 */
package com.e247.juke.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * An album of the catalogue with its tracks.
 */
public class Album extends MediaItem {
    private int trackCount;
    private int length;
    private String label;
    private String release;
    private String publish;
    private String genre;
    /**
     * Starts empty; addTrack appends without checking for duplicates, and getTracks hands out this
     * same list, so changes made through it show up here.
     */
    private List<Track> tracks = new ArrayList<Track>();

    /** The number of tracks the server announces. */
    public int getTrackCount() {
        // The announced count is stored apart from the track list, so it can differ from
        // getTracks().size().
        return trackCount;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    /** The length of the album in seconds. */
    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The release year. */
    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    /**
     * The primary image is the medium cover, so it is null when no cover set was given.
     */
    public String getImagePrimary() {
        return getMediumCoverUrl();
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void addTrack(Track track) {
        tracks.add(track);
    }
}

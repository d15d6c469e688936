/*
 * Holds a station's name, description, cover and tracks; the track count arrives as text and is
 * kept apart from the track list.
 */
package com.e247.juke.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio station (a category of the catalogue) with its tracks.
 */
public class Playlist extends Content {
    private String name;
    private String description;
    private int trackCount;
    private List<Track> tracks = new ArrayList<Track>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTrackCount() {
        return trackCount;
    }

    /**
     * A null or empty count leaves the value unchanged, which is 0 until first set; text such as
     * "12" becomes 12, and non-numeric text throws NumberFormatException.
     */
    public void setTrackCount(String trackCount) {
        if (trackCount != null && trackCount.length() > 0) {
            this.trackCount = Integer.parseInt(trackCount);
        }
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void addTrack(Track track) {
        tracks.add(track);
    }
}

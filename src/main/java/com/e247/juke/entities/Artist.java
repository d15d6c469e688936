/*
 * Holds one artist with its name, master id, and the tracks and albums added to it, each list kept
 * in order of adding.
 */
package com.e247.juke.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * An artist with its top tracks and albums.
 */
public class Artist extends Entity {
    private String name;
    private String masterId;
    private List<Track> tracks = new ArrayList<Track>();
    private List<Album> albums = new ArrayList<Album>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The master artist id ("mid"). */
    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    /**
     * Writes the same field as setMasterId, so whichever of the two runs last wins.
     */
    public void setMid(String mid) {
        this.masterId = mid;
    }

    /**
     * Returns the live list, not a copy; changes made to it change this artist.
     */
    public List<Track> getTracks() {
        return tracks;
    }

    public void addTrack(Track track) {
        tracks.add(track);
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void addAlbum(Album album) {
        albums.add(album);
    }
}

package com.e247.juke.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * An artist with its top tracks and albums.
 */
public class Artist extends Entity {
    private String name;
    private String biography;
    private List<Track> tracks = new ArrayList<Track>();
    private List<Album> albums = new ArrayList<Album>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The master artist id ("mid"). */
    public String getBiography() {
        return biography;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public void setMid(String mid) {
        this.biography = mid;
    }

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

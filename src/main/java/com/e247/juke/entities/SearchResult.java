/*
 * Collects the three kinds of hits a search returns, each in its own list in order of adding, next
 * to the counts the server sent.
 */
package com.e247.juke.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * The artists, tracks and albums a search found.
 */
public class SearchResult extends Entity {
    /**
     * The counts stay as the text received and are kept apart from the lists, so they need not
     * match the list sizes.
     */
    private String artistCount;
    private String trackCount;
    private String albumCount;
    private List<Artist> artists = new ArrayList<Artist>();
    private List<Track> tracks = new ArrayList<Track>();
    private List<Album> albums = new ArrayList<Album>();

    public void setArtistCount(String artistCount) {
        this.artistCount = artistCount;
    }

    public void setTrackCount(String trackCount) {
        this.trackCount = trackCount;
    }

    public void setAlbumCount(String albumCount) {
        this.albumCount = albumCount;
    }

    /**
     * Each of the three getters returns the live list, not a copy.
     */
    public List<Artist> getArtists() {
        return artists;
    }

    public void addArtist(Artist artist) {
        artists.add(artist);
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

/*
 * Holds the title and artist shared by tracks and albums.
 */
package com.e247.juke.entities;

/**
 * A track or an album: a title and an artist.
 */
public class MediaItem extends Content {
    private String title;
    private Artist artist;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Title, subtitle and display title all read and write the one title field, so setSubtitle
     * replaces the title.
     */
    public String getSubtitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.title = subtitle;
    }

    public String getDisplayTitle() {
        return title;
    }

    public Artist getArtist() {
        return artist;
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    /**
     * Both artist lookups give null when no artist is set.
     */
    public String getArtistId() {
        return artist == null ? null : artist.getId();
    }

    public String getArtistName() {
        return artist == null ? null : artist.getName();
    }
}

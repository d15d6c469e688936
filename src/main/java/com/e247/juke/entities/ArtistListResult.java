/*
 * Collects similar artists in the order added; the count stays the text the server sent and is not
 * checked against the list.
 */
package com.e247.juke.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of similar artists.
 */
public class ArtistListResult {
    private String count;
    private List<Artist> artists = new ArrayList<Artist>();

    public void setCount(String count) {
        this.count = count;
    }

    public List<Artist> getArtists() {
        return artists;
    }

    public void addArtist(Artist artist) {
        artists.add(artist);
    }
}

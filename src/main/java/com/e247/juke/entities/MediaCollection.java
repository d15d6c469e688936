/*
 * Keeps tracks and albums in one mixed list and hands them out by type.
 */
package com.e247.juke.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of tracks and albums, such as a genre's top sales.
 */
public class MediaCollection {
    private List<Entity> items = new ArrayList<Entity>();

    public void addItem(Entity item) {
        items.add(item);
    }

    /**
     * Builds a new list on each call and keeps insertion order; items that are neither Album nor
     * Track appear in neither list.
     */
    public List<Album> getAlbums() {
        List<Album> albums = new ArrayList<Album>();
        for (Entity item : items) {
            if (item instanceof Album) {
                albums.add((Album) item);
            }
        }
        return albums;
    }

    /**
     * Uses the same filter as getAlbums, but for tracks.
     */
    public List<Track> getTracks() {
        List<Track> tracks = new ArrayList<Track>();
        for (Entity item : items) {
            if (item instanceof Track) {
                tracks.add((Track) item);
            }
        }
        return tracks;
    }
}

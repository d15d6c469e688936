/*
 * Holds the mixtape playlists in the order added, plus a comment.
 */
package com.e247.juke.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * The mixtapes: a marquee of playlists.
 */
public class Library extends Entity {
    private String comment;
    private List<Playlist2> items = new ArrayList<Playlist2>();

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<Playlist2> getItems() {
        return items;
    }

    /**
     * Appends every element of the given list to the held one; a null list throws.
     */
    public void addItems(List<Playlist2> items) {
        this.items.addAll(items);
    }
}

/*
 * Collects playlists and stores a count parsed from text; the count is kept separately from the
 * list size.
 */
package com.e247.juke.entities;

import java.util.ArrayList;
import java.util.List;

public class PlaylistGroup {
    private int count;
    private List<Playlist2> playlists;

    public PlaylistGroup() {
        playlists = new ArrayList<Playlist2>();
    }

    public void setCount(String val) {
        // Null or empty text counts as 0; other non-numeric text makes parseInt throw
        // NumberFormatException.
        if (val == null || "".equals(val)) {
            val = "0";
        }

        this.count = Integer.parseInt(val);
    }

    public List<Playlist2> getPlaylists() {
        return playlists;
    }

    public void addPlaylist(Playlist2 playlist) {
        playlists.add(playlist);
    }
}

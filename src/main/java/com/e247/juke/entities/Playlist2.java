/*
 * Holds one playlist's metadata and its ordered tracks. Fields are filled through setters: dates
 * come from DateBuilder and the size is parsed from text. getTrackIds joins the track ids with
 * commas in list order.
 */
package com.e247.juke.entities;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Playlist2 extends Content {
    private String modified;
    private Date createdDate;
    private Date modifiedDate;
    private String title;
    private String description;
    private int size;
    /**
     * Starts empty and is returned directly by getTracks, so callers' changes to that list change
     * this playlist.
     */
    private List<Track> tracks = new ArrayList<Track>();
    private boolean isPublic;
    /**
     * Defaults to true until setOwner says otherwise.
     */
    private boolean owner = true;
    private boolean editor;

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(DateBuilder createdDate) {
        // Conversion happens immediately; a null builder throws NullPointerException.
        this.createdDate = createdDate.toDate();
    }

    public void setModifiedDate(DateBuilder modifiedDate) {
        this.modifiedDate = modifiedDate.toDate();
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSize() {
        return size;
    }

    public void setSize(String size) {
        // Null or empty text counts as 0; any other non-numeric text, even " 5" with a space,
        // makes parseInt throw NumberFormatException.
        if (size == null || "".equals(size)) {
            size = "0";
        }

        this.size = Integer.parseInt(size);
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void addTrack(Track track) {
        tracks.add(track);
    }

    public void removeTrack(int index) {
        // Removes by position and shifts later tracks down; an index outside 0..size-1 throws
        // IndexOutOfBoundsException.
        tracks.remove(index);
    }

    public String getTrackIds() {
        // The array is sized to the current track count before iterating.
        String[] names = new String[getTracks().size()];
        Iterator<Track> iterator = getTracks().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            // A null id is appended later as the text "null".
            names[i++] = iterator.next().getId();
        }

        return joinNames(names);
    }

    /**
     * Joins with commas and no spaces, for example {"4","7","9"} gives "4,7,9"; one name gives no
     * comma and an empty array gives "".
     */
    private String joinNames(String[] names) {
        String result;
        if (names.length == 0) {
            result = "";
        } else {
            StringBuffer buffer = new StringBuffer();
            buffer.append(names[0]);

            for (int i = 1; i < names.length; i++) {
                buffer.append(",");
                buffer.append(names[i]);
            }

            result = buffer.toString();
        }
        return result;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public boolean isEditor() {
        return editor;
    }

    public void setEditor(boolean editor) {
        this.editor = editor;
    }
}

package com.e247.juke.entities;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Playlist2 extends Content {
    private String name;
    private Date createdDate;
    private Date modifiedDate;
    private String artist;
    private String album;
    private int size;
    private List<Track> tracks = new ArrayList<Track>();
    private boolean shuffled;
    private boolean visible = true;
    private boolean downloaded;

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(DateBuilder createdDate) {
        this.createdDate = createdDate.toDate();
    }

    public void setModifiedDate(DateBuilder modifiedDate) {
        this.modifiedDate = modifiedDate.toDate();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public int getSize() {
        return size;
    }

    public void setSize(String size) {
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
        tracks.remove(index);
    }

    public String getTrackIds() {
        String[] names = new String[getTracks().size()];
        Iterator<Track> iterator = getTracks().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            names[i++] = iterator.next().getId();
        }

        return joinNames(names);
    }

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

    public boolean isShuffled() {
        return shuffled;
    }

    public void setShuffled(boolean shuffled) {
        this.shuffled = shuffled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}

package com.e247.juke.store;

import android.database.Cursor;

import java.util.Date;

/**
 * Stored track record; setters change state in memory until save() is called.
 */
public interface TrackData extends Countable {
    String getFilePath();

    void setFilePath(String filePath);

    void setFavorite(boolean favorite);

    void setDownloaded(boolean b);

    void setTitle(String title);

    void setAlbum(String album);

    void setArtist(String artist);

    String getTitle();

    void setPlaycount(int playcount);

    Date getLastPlayed();

    int getPosition();

    void increment();

    void reset();

    String getAlbum();

    String getStreamUrl();

    long getDuration();

    int getPlaycount();

    void save();

    /**
     * Both values are boxed, so callers may pass null.
     */
    void setProgress(Float progress, Long i);

    void delete();

    Cursor getCursor();

    int getStatus();

    void setRating(float rating);

    void setLastPlayed(long time);
}

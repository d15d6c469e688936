package com.e247.juke.store;

import android.database.Cursor;

import java.util.Date;

/**
 * Stored track record; setters change state in memory until save() is called.
 */
public interface TrackData extends Countable {
    String getFilePath();

    void setSecret(String filePath);

    void setFavorite(boolean favorite);

    void setDownloaded(boolean b);

    void setFilePath(String title);

    void setKey(String album);

    void setDatafileId(String artist);

    String getKey();

    void setQuality(int playcount);

    Date getLastPlayed();

    int getPlaycount();

    void increment();

    void reset();

    String getDatafileId();

    String getSecret();

    long getCategoryPriority();

    int getQuality();

    void save();

    /**
     * Both values are boxed, so callers may pass null.
     */
    void setPriorities(Float progress, Long i);

    void markPlayed();

    Cursor getCursor();

    int getTotalPlaycount();

    void setOrderPriority(float rating);

    void setCategoryPriority(long time);
}

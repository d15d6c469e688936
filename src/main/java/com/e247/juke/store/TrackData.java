/*
 * Contract for a stored track download: file location, key and secret, play statistics, ordering
 * priorities and playback flags, plus saving and cursor access to its rows.
 */
package com.e247.juke.store;

import android.database.Cursor;

import java.util.Date;

public interface TrackData extends Countable {
    String getFilePath();

    void setSecret(String secret);

    void setCurrentTrack(boolean current);

    void setQueued(boolean queued);

    void setFilePath(String filePath);

    void setKey(String key);

    void setDatafileId(String datafileId);

    String getKey();

    void setQuality(int quality);

    Date getLastPlayed();

    int getPlaycount();

    void increment();

    void reset();

    String getDatafileId();

    String getSecret();

    long getCategoryPriority();

    int getQuality();

    void save();

    void setPriorities(Float orderPriority, Long categoryPriority);

    void markPlayed();

    /**
     * Track2's list method walks this cursor row by row, wrapping each one, and closes it when
     * done.
     */
    Cursor getCursor();

    int getTotalPlaycount();

    void setOrderPriority(float orderPriority);

    void setCategoryPriority(long categoryPriority);
}

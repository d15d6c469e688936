/*
 * Wraps a TrackData delegate, by default a TrackDownload, and forwards every interface call to it,
 * adding checks and queries on top. isPlayable and isDownloaded judge the wrapped record by its
 * key, secret and file on disk. loadById and the three list methods build new wrappers from rows,
 * either by id or by walking a cursor and wrapping each row. The list methods close their cursor
 * whether or not reading fails and return whatever was collected before any exception.
 */
package com.e247.juke.store;

import android.database.Cursor;

import com.e247.util.log.Logger;
import com.e247.juke.data.db.TrackDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a downloaded track in the Juke database
 */
public class Track2 implements TrackData {
    /**
     * Every TrackData method delegates here, so behaviour, persistence and the row id belong to
     * this object.
     */
    private final TrackData data;

    public Track2() {
        this.data = new TrackDownload();
    }

    public Track2(int id) {
        this.data = new TrackDownload(id);
    }

    /**
     * Used by loadById to wrap an already built record.
     */
    public Track2(TrackData data) {
        this.data = data;
    }

    /**
     * Builds the delegate from the cursor's current row; the list methods call this once per row.
     */
    public Track2(Cursor cursor) {
        this.data = new TrackDownload(cursor);
    }

    @Override
    public String getFilePath() {
        return data.getFilePath();
    }

    @Override
    public void setFilePath(String filePath) {
        data.setFilePath(filePath);
    }

    @Override
    public String getKey() {
        return data.getKey();
    }

    @Override
    public void setKey(String key) {
        data.setKey(key);
    }

    @Override
    public Date getLastPlayed() {
        return data.getLastPlayed();
    }

    @Override
    public int getPlaycount() {
        return data.getPlaycount();
    }

    @Override
    public void increment() {
        data.increment();
    }

    @Override
    public void reset() {
        data.reset();
    }

    @Override
    public String getDatafileId() {
        return data.getDatafileId();
    }

    @Override
    @SuppressWarnings("unused")
    public void setDatafileId(String datafileId) {
        data.setDatafileId(datafileId);
    }

    @Override
    public String getSecret() {
        return data.getSecret();
    }

    @Override
    public void setSecret(String secret) {
        data.setSecret(secret);
    }

    @Override
    public int getId() {
        return data.getId();
    }

    @Override
    public void markPlayed() {
        data.markPlayed();
    }

    /**
     * Needs both a non-empty secret and a non-empty key.
     */
    public boolean isPlayable() {
        // Null and empty both fail, so a track with a valid secret but key "" is not playable.
        return getSecret() != null && !getSecret().equals("") &&
                getKey() != null && !getKey().equals("");
    }

    public boolean isDownloaded() {
        boolean isDownloaded = false;
        String fileName = getFilePath();
        // A null or empty path, a missing file and a zero-length file all count as not downloaded;
        // for example a 0-byte partial file returns false.
        if (fileName != null && !"".equals(fileName)) {
            File f = new File(fileName);
            if (f.exists() && f.length() > 0) {
                Logger.debug("TrackDownload", "Download file exists and has size of " + f.length() + " bytes.");
                isDownloaded = true;
            } else {
                Logger.debug("TrackDownload", "Could not find file");
            }
        } else {
            Logger.debug("TrackDownload", "Download file does not exists");
        }
        return isDownloaded;
    }

    @Override
    public void save() {
        data.save();
    }

    /**
     * Ignores this instance's delegate; the result depends only on downloadId.
     */
    public Track2 loadById(int downloadId) {
        TrackDownload trackDownload = new TrackDownload(downloadId);
        // An id of zero or less means the lookup found no row; the fallback builds a record from a
        // map holding only the requested _id, so the caller still gets a non-null track.
        if (trackDownload.getId() <= 0) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("_id", downloadId);
            trackDownload = new TrackDownload(params);
        }
        return new Track2(trackDownload);
    }

    public List<Track2> listForPlaycountReporting() {
        List<Track2> result = new ArrayList<Track2>(32);
        // Rows come from the delegate's own cursor; a null cursor makes getCount throw, which the
        // catch turns into an empty list.
        Cursor cursor = data.getCursor();
        try {
            // The getCount guard skips empty results; moveToNext starts before the first row, so
            // each row is wrapped exactly once.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    result.add(new Track2(cursor));
                }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so the caller receives the tracks read so far
            // instead of an exception.
            Logger.error("TrackDownload", "Error on getTracksForPlaycountReporting: " + e);
        } finally {
            // Closing in finally releases the cursor on both the normal and the failed path.
            if (cursor != null) cursor.close();
        }

        return result;
    }

    @Override
    public Cursor getCursor() {
        return data.getCursor();
    }

    /**
     * Static counterpart over the recently played query, with the same empty, error and closing
     * behaviour as listForPlaycountReporting.
     */
    public static List<Track2> findRecentlyPlayed() {
        List<Track2> result = new ArrayList<Track2>();
        Cursor cursor = TrackDownload.getRecentlyPlayed();
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    result.add(new Track2(cursor));
                }
            }
        } catch (Exception e) {
            Logger.error("TrackDownload", "Error on getTracksForPlaycountReporting: " + e);
        } finally {
            if (cursor != null) cursor.close();
        }

        return result;
    }

    /**
     * Same pattern over the most played query; the list keeps the order in which the cursor
     * returns rows.
     */
    public static List<Track2> findMostlyPlayed() {
        List<Track2> result = new ArrayList<Track2>();
        Cursor cursor = TrackDownload.getMostPlayed();
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    result.add(new Track2(cursor));
                }
            }
        } catch (Exception e) {
            Logger.error("TrackDownload", "Error on getMostlyPlayed: " + e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    @Override
    public int getTotalPlaycount() {
        return data.getTotalPlaycount();
    }

    @Override
    public void setOrderPriority(float orderPriority) {
        data.setOrderPriority(orderPriority);
    }

    @Override
    public long getCategoryPriority() {
        return data.getCategoryPriority();
    }

    @Override
    public void setCategoryPriority(long categoryPriority) {
        data.setCategoryPriority(categoryPriority);
    }

    @Override
    public void setPriorities(Float orderPriority, Long categoryPriority) {
        data.setPriorities(orderPriority, categoryPriority);
    }

    @Override
    public void setCurrentTrack(boolean current) {
        data.setCurrentTrack(current);
    }

    @Override
    public void setQueued(boolean queued) {
        data.setQueued(queued);
    }

    @Override
    public void setQuality(int quality) {
        data.setQuality(quality);
    }

    @Override
    public int getQuality() {
        return data.getQuality();
    }
}

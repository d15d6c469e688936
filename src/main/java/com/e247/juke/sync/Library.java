/*
 * Library operations SyncTask relies on: storing synced entries, checking a track, reading its
 * timestamp and refreshing track info.
 */
package com.e247.juke.sync;

import com.e247.juke.entities.MyJukeEntry;

import java.util.Date;
import java.util.List;

public interface Library {

	public abstract void addEntries(List<MyJukeEntry> entries);

	public abstract boolean hasTrack(String trackId);

	public abstract Date getTimestamp(String trackId);

	public abstract void refreshTrackInfo();

}

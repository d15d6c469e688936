/*
 * Stores library rows as RowValues looked up by track id, each row carrying album and artist
 * columns, and answers the queries LibraryImpl needs. The remove methods return the deleted rows
 * so callers can mark them pending. replaceAllRecords receives the full synced list from
 * LibraryImpl.addEntries.
 */
package com.e247.juke.sync;

import com.e247.juke.data.db.RowValues;

import java.util.List;
import java.util.Set;

public interface RecordStore {

	public Set<String> getTrackIdsWithoutAlbum();

	public RowValues removeTrack(String trackId);
	public List<RowValues> getAllAlbums();
	public List<RowValues> getRecentTracks(int limit);
	public void insertRecord(RowValues row);

	public void replaceAllRecords(List<RowValues> rows);

	/**
	 * LibraryImpl passes an album's track ids here to decide whether the whole album is stored.
	 */
	public boolean containsAllTracks(String... trackIds);

	public int updateRecord(RowValues row);

	public int countAlbums();

	public List<RowValues> removeAlbumTracks(String albumId);
	public List<RowValues> getArtists();

	public List<RowValues> getAlbumsByArtist(String artistId);

	public int countArtists();

	public boolean hasRecord(String trackId);

	public List<RowValues> getAllTracks();

	public RowValues getRecordById(String trackId);

	public int countTracks();

	public List<RowValues> getTracksByAlbum(String albumId);

	public List<RowValues> getAlbumsWithoutTrackPositions();

	public void clearRecords();

}

package com.e247.juke.sync;

import com.e247.juke.data.db.RowValues;

import java.util.List;
import java.util.Set;

public interface RecordStore {

	public Set<String> getKeys();

	public RowValues getRecord(String trackId);
	public List<RowValues> getAllRecords();
	public List<RowValues> getRecordsLimit(int limit);
	public void insertRecord(RowValues row);

	public void insertRecords(List<RowValues> rows);

	public boolean deleteTracks(String... strings);

	public int updateRecord(RowValues row);

	public int countAlbums();

	public List<RowValues> getRecordsByArtist(String id);
	public List<RowValues> getRecentRecords();

	public List<RowValues> getRecordsByAlbum(String name);

	public int countArtists();

	public boolean hasRecord(String trackId);

	public List<RowValues> getAllTracks();

	public RowValues getRecordById(String trackId);

	public int countTracks();

	public List<RowValues> getRecordsByName(String name);

	public List<RowValues> getAllRecordsSorted();

	public void clearRecords();

}

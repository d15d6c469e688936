/*
 * Stores the user's collection in the myjuke table, one row per track, with album and artist
 * fields copied onto every track row. Rows are read back through readTrack, which copies only the
 * columns a query returns, so album and artist lists use the same RowValues shape as tracks.
 * Artist-scoped album queries widen an artist id to its associated ids through the master_artist
 * table, and the artist list and count collapse associated artists using that same table. Bulk
 * replacement and the schema upgrade run inside transactions, and the static createTable and
 * onUpgrade build and migrate the table.
 */
package com.e247.juke.data.db;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.e247.text.StringUtils;
import com.e247.juke.ApplicationController;
import com.e247.juke.sync.IdListStore;
import com.e247.juke.sync.RecordStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Used to retrieve records that have been "liked", i.e. records in the user's myjuke collection.
 */
public class TrackDao implements RecordStore {
	private Database database;
	/**
	 * Built on this DAO's own Database object, so master_artist lookups go through the same
	 * connection as the track queries.
	 */
	private IdListStore masterArtists;

	public TrackDao() {
		this.database = ApplicationController.getInstance().getDatabase();
		this.masterArtists = new MasterArtistDao(this.database);
	}

    @Override
	public RowValues getRecordById(String id) {
		if (id != null) {
			Cursor cursor = this.database.query(
					"myjuke",
					TrackDao.TRACK_COLUMNS,
					"track_id=?",
					new String[]{ id },
					null,
					null,
					null);

			try {
				if (cursor.moveToFirst()) {
					return readTrack(cursor);
				}
			} finally {
				cursor.close();
			}
		}

		return null;
	}

	/**
	 * Removes a track and returns its id and album id, or null if it is not stored.
	 */
	@Override
	public RowValues removeTrack(String id) {
		RowValues values = null;
		Cursor cursor = this.database.query(
				"myjuke",
				new String[]{ "track_id", "album_id" },
				"track_id=?",
				new String[]{ id },
				null,
				null,
				null);

		try {
			// When the track is not stored, nothing is deleted and the caller gets null rather
			// than an empty row.
			if (!cursor.moveToNext()) {
				return null;
			}
			// Only track_id and album_id were selected, so readTrack fills just those two keys.
			values = readTrack(cursor);
		} finally {
			cursor.close();
		}

		// The delete runs after the cursor is closed; the returned values carry the album id the
		// removed track had.
		this.database.delete("myjuke", "track_id=?", new String[]{ id });
		return values;
	}

    /**
     * Removes and returns the tracks of an album.
     *
     * @param albumId The album ID
     * @return List of tracks
     */
	@Override
	public List<RowValues> removeAlbumTracks(String albumId) {
		String[] selectionArgs = new String[] { albumId };

		Cursor cursor = this.database
				.query(
						"myjuke",
						new String[] { "track_id", "album_id" },
						"album_id=?",
						selectionArgs,
						null,
						null,
						null);

		List<RowValues> entities;
		try {
			// Each returned entry holds only track_id and album_id, because only those columns
			// were selected.
			entities = readTracks(cursor);
		} finally {
			cursor.close();
		}

		// The delete is skipped when no track matched, and an empty list is returned.
		if (entities.size() > 0) {
			this.database.delete("myjuke", "album_id=?", selectionArgs);
		}

		return entities;
	}

    /**
     * Checks whether all specified tracks are stored.
     * @return Whether every track was found.
     */
    @Override
    public boolean containsAllTracks(String... trackIds) {
        // An empty argument list is reported as not contained, rather than as vacuously true.
        if (trackIds.length == 0) {
            return false;
        }

        // The ids are quoted into the SQL by toSqlList rather than bound, so any number of ids
        // fits in one IN clause.
        String criteria = "track_id IN (" + toSqlList(Arrays.asList(trackIds)) + ")";

        Cursor trackQuery = this.database.query(
                "myjuke",
                new String[]{ "COUNT(track_id)" },
                criteria,
                null,
                null,
                null,
                null);

        try {
            if (trackQuery.moveToFirst()) {
                // track_id is the primary key, so each id is counted at most once: with ids "5"
                // and "5" and track 5 stored, the count is 1 against a length of 2, giving false.
                return trackQuery.getInt(0) >= trackIds.length;
            }
        } finally {
            trackQuery.close();
        }

        return false;
    }

    /**
     * Check if a specified track is in the user's collection.
     *
     * @param id ID for the track to check.
     * @return Whether track exists.
     */
    @Override
    public boolean hasRecord(String id) {
        // A null id returns false without running a query.
        if (id != null) {
            Cursor cursor = this.database.query(
                    "myjuke",
                    new String[]{ "COUNT(track_id)" },
                    "track_id=?",
                    new String[]{ id },
                    null,
                    null,
                    null);

            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0) >= 1;
                }
            } finally {
                cursor.close();
            }
        }

        return false;
    }

	@Override
	public List<RowValues> getAllAlbums() {
		// A null artist id means no artist filter, so every album in the collection is returned.
		return this.getAlbumsByArtist(null);
	}

	@Override
	public List<RowValues> getAllTracks() {
		// Full track rows, ordered by title.
		Cursor cursor = this.database.query(
				"myjuke",
				TRACK_COLUMNS,
				null,
				null,
				null,
				null,
				"track_title");

		try {
			return readTracks(cursor);
		} finally {
			cursor.close();
		}
	}

	@Override
	public int countTracks() {
		Cursor cursor = this.database.query(
				"SELECT COUNT(track_id) FROM myjuke",
				null);

		try {
			// The result of moveToFirst is not checked; any exception while reading the count is
			// caught and reported as 0.
			cursor.moveToFirst();
			return cursor.getInt(0);
		} catch (Exception e) {
			return 0;
		} finally {
			cursor.close();
		}
	}

	@Override
	public int countAlbums() {
		// Counts distinct album ids, leaving out null, empty and '0', the same values that
		// getAlbumsByArtist excludes.
		Cursor cursor = this.database.query(
				"SELECT COUNT(DISTINCT album_id)"
						+ " FROM myjuke"
						+ " WHERE album_id IS NOT NULL AND album_id <> ''"
						+ " AND album_id <> '0'"
						+ " AND album_id <> '' ",
				null);

		try {
			cursor.moveToFirst();
			return cursor.getInt(0);
		} catch (Exception e) {
			return 0;
		} finally {
			cursor.close();
		}
	}

	@Override
	public List<RowValues> getAlbumsWithoutTrackPositions() {
		// Gives one row per album with at least one track whose track_position is null; readTrack
		// fills only album_id for each row.
		Cursor cursor = this.database.query(
				("SELECT DISTINCT album_id FROM myjuke " + "WHERE track_position IS NULL "
						+ "AND album_id IS NOT NULL "
						+ "AND album_id <> ''"),
				null);

		try {
			return readTracks(cursor);
		} finally {
			cursor.close();
		}
	}

	/**
	 * SQL AND binds tighter than OR, so an album artist is listed when it has no master_artist
	 * row, or when its master id is not an album artist in myjuke and it is the smallest
	 * album_artist_id in myjuke mapped to that master. Example: artists 7 and 12 map to master 3;
	 * if 3 is not in myjuke, only 7 is listed; if 3 is in myjuke, 7 and 12 are dropped and 3 is
	 * listed, because it has no row of its own. Only album_artist_id and album_artist_name are
	 * filled, ordered by name.
	 */
	@Override
	public List<RowValues> getArtists() {
		// returns a list of artists associated with
		// all tracks in the collection
		// must not include master artists already in collection
		// in order to avoid different names associated with
		// the same master artist being returned
		Cursor cursor = this.database.query(
				("SELECT DISTINCT m.album_artist_id, m.album_artist_name "
						+ "FROM myjuke as m "
						+ "LEFT JOIN master_artist as a "
						+ "ON m.album_artist_id = a.artist_id "
						+ "WHERE album_artist_id IS NOT NULL AND " + "  album_artist_id <> '' AND ("
						+ "      a.master_id IS NULL" + "      OR" + "      a.master_id NOT IN (SELECT album_artist_id from myjuke)"
						+ "      AND" + "      m.album_artist_id IN" + "      ("
						+ "            SELECT DISTINCT MIN(m2.album_artist_id)" + "            FROM myjuke as m2"
						+ "            JOIN master_artist a2" + "            ON m2.album_artist_id = a2.artist_id"
						+ "            WHERE a2.master_id == a.master_id" + "            GROUP BY a2.master_id"
						+ "      )" + " ) " + "ORDER BY m.album_artist_name"),
				null);

		try {
			return readTracks(cursor);
		} finally {
			cursor.close();
		}
	}

	@Override
	public int countArtists() {
		// Must keep the same filter as getArtists so the count matches that list.
		Cursor cursor = this.database.query(
				"SELECT COUNT(DISTINCT m.album_artist_id) "
						+ "FROM myjuke as m "
						+ "LEFT JOIN master_artist as a "
						+ "ON m.album_artist_id = a.artist_id "
						+ "WHERE album_artist_id IS NOT NULL AND "
						+ "  album_artist_id <> '' AND ("
						+ "      a.master_id IS NULL"
						+ "      OR"
						+ "      a.master_id NOT IN (SELECT album_artist_id from myjuke)"
						+ "      AND" + "      m.album_artist_id IN" + "      ("
						+ "            SELECT DISTINCT MIN(m2.album_artist_id)" + "            FROM myjuke as m2"
						+ "            JOIN master_artist a2" + "            ON m2.album_artist_id = a2.artist_id"
						+ "            WHERE a2.master_id == a.master_id" + "            GROUP BY a2.master_id"
						+ "      )" + " )",
				null);

		try {
			// As in countTracks, any exception while reading is reported as 0.
			cursor.moveToFirst();
			return cursor.getInt(0);
		} catch (Exception e) {
			return 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns albums, optionally only those by the given artist and its associated artists.
	 *
	 * @param artistId The album artist id, or null for all albums
	 * @return List of albums
	 */
	@Override
	public List<RowValues> getAlbumsByArtist(String artistId) {
		// Grouping by album id and title gives one row per album; MAX picks one artist id, artist
		// name and cover from that album's tracks, so the columns that are not grouped still have
		// a value.
		String[] state = new String[] {
				"album_id",
				"album_title",
				"MAX(album_artist_id) AS album_artist_id",
				"MAX(album_artist_name) AS album_artist_name",
				"MAX(track_cover_small) AS track_cover_small",
		};

		String[] group = new String[] { "album_id", "album_title" };

		String condition;
		if (artistId != null) {
			// Example: if artists 7 and 12 both map to master 3, loadIds("7") returns 3, 7 and 12,
			// so albums credited to any of the three are matched.
			condition = "album_id IS NOT NULL"
					+ " AND album_id"
					+ " <> '' AND album_id <> '0' "
					+ " AND album_artist_id IN ("
					+ toSqlList(this.masterArtists.loadIds(artistId)) + ")";
		} else {
			condition = "album_id IS NOT NULL" + " AND album_id <> '' AND album_id <> '0' ";
		}

		String groupBy = StringUtils.join(group, ",");

		// No selection arguments are bound, because the artist ids are already quoted into the
		// condition; the results are ordered by album_title.
		Cursor cursor = this.database.query(
				"myjuke",
				state,
				condition,
				null,
				groupBy,
				null,
				"album_title");

		try {
			return readTracks(cursor);
		} finally {
			cursor.close();
		}
	}

	@Override
	public List<RowValues> getTracksByAlbum(String albumId) {
		String[] selectionArgs = new String[] { albumId };

		// Ordered by track_position ascending; SQLite puts rows with a null position first.
		Cursor cursor = this.database.query(
				"myjuke",
				TRACK_COLUMNS,
				"album_id=?",
				selectionArgs,
				null,
				null,
				"track_position asc");

		try {
			return readTracks(cursor);
		} finally {
			cursor.close();
		}
	}

	@Override
	public List<RowValues> getRecentTracks(int limit) {
		// Newest first by timestamp; the limit is passed as its decimal string, so 20 becomes
		// "20".
		Cursor queryCursor = this.database.query(
				"myjuke",
				TRACK_COLUMNS,
				null,
				null,
				null,
				null,
				"timestamp desc",
				limit + "");

		try {
			return readTracks(queryCursor);
		} finally {
			queryCursor.close();
		}
	}

	@Override
	public void insertRecord(RowValues track) {
		// Uses replace semantics: a row with the same track_id is replaced as a whole, not merged
		// with the new values.
		this.database.insertOrReplace("myjuke", null, track);
	}

    @Override
    public void replaceAllRecords(List<RowValues> newTracks) {
        // An exception before setTransactionSuccessful rolls back both the delete and the upserts.
        this.database.beginTransaction();
        try {
            StringBuilder builder = new StringBuilder();
            for (RowValues track : newTracks) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                // Each id is quoted as in toSqlList; a missing track_id becomes the text 'null'
                // through String.valueOf.
                builder.append(DatabaseUtils.sqlEscapeString(
                        String.valueOf(track.getString("track_id"))));
            }

            // With an empty newTracks the list is empty, and SQLite treats NOT IN () as true for
            // every row, so every track is deleted.
            String query = "DELETE FROM myjuke WHERE track_id NOT IN (" + builder.toString() + ")";
            this.database.execSql(query);

            for (RowValues track : newTracks) {
                // updateRecord takes track_id out of each RowValues it is given, so these entries
                // may lack that key afterwards.
                this.updateRecord(track);
            }

            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

	@Override
	public int updateRecord(RowValues track) {
		String trackId = track.getString("track_id");
		// track_id is removed so the update leaves the key column alone; it stays removed from the
		// caller's RowValues when the update matches a row.
		track.remove("track_id");

		int updated = 0;
		updated = this.database.update("myjuke", track, "track_id=?",
				new String[] { trackId });

		// No row matched, so the key is put back and the row is inserted; insert returns -1 on
		// failure, which leaves the result at 0.
		if (updated == 0) {
			track.putString("track_id", trackId);
			if (this.database.insert("myjuke", null, track) > 0) {
				updated = 1;
			}
		}

		// Rows updated, or 1 for a successful insert, otherwise 0.
		return updated;
	}

    @Override
    public void clearRecords() {
        this.database.delete("myjuke", null, null);
    }

	@Override
	public Set<String> getTrackIdsWithoutAlbum() {
		String[] columns = new String[]{ "track_id" };
		// Null and '0' both count as no album; an empty album_id is not matched here.
		String selection = "album_id IS NULL OR album_id=?";
		String[] selectionArgs = new String[]{ "0" };
		Cursor cursor = this.database.query("myjuke", columns, selection, selectionArgs,
				null, null, null);

		Set<String> keys = new HashSet<String>();
		try {
			while (cursor.moveToNext()) {
				keys.add(cursor.getString(cursor.getColumnIndex("track_id")));
			}
		} finally {
			cursor.close();
		}

		return keys;
	}

	/**
	 * Columns read for full track rows; readTrack has a branch for each of these names, so a
	 * column added here also needs a branch there to reach the RowValues.
	 */
	public static final String[] TRACK_COLUMNS = new String[] {
			"track_id",
			"timestamp",
			"track_title",
			"track_artist_id",
			"track_artist_name",
			"track_position",
			"album_id",
			"album_title",
			"album_artist_id",
			"album_artist_name",
			"track_cover_small",
	};

	/**
	 * Quotes each value with sqlEscapeString, which wraps it in single quotes and doubles any
	 * inner quote, so ids 3 and a'b become '3','a''b'. A null value becomes 'null', and empty
	 * input gives an empty string.
	 */
	private static String toSqlList(Iterable<String> values) {
		StringBuilder builder = new StringBuilder();
		for (String value : values) {
			if (builder.length() > 0) {
				builder.append(',');
			}
			builder.append(DatabaseUtils.sqlEscapeString(String.valueOf(value)));
		}
		return builder.toString();
	}

	private List<RowValues> readTracks(Cursor cursor) {
		// Reading starts from the cursor's current position, so callers pass a cursor that has not
		// been moved yet.
		List<RowValues> tracks = new ArrayList<RowValues>(cursor.getCount());
		while (cursor.moveToNext()) {
			tracks.add(readTrack(cursor));
		}

		return tracks;
	}

	/**
	 * getColumnIndex returns -1 for a column the query did not select, so partial queries give
	 * RowValues holding only the keys they selected. Every value is read as a string, including
	 * the aggregate columns that were renamed with AS.
	 */
	private RowValues readTrack(Cursor cursor) {
		RowValues track = RowValuesFactory.create();

		int idx;
		if ((idx = cursor.getColumnIndex("track_id")) >= 0) {
			track.putString("track_id", cursor.getString(idx));
		}

		if ((idx = cursor.getColumnIndex("timestamp")) >= 0) {
			track.putString("timestamp", cursor.getString(idx));
		}

		if ((idx = cursor.getColumnIndex("track_title")) >= 0) {
			track.putString("track_title", cursor.getString(idx));
		}

		if ((idx = cursor.getColumnIndex("track_cover_small")) >= 0) {
			track.putString("track_cover_small", cursor.getString(idx));
		}

		if ((idx = cursor.getColumnIndex("track_artist_id")) >= 0) {
			track.putString("track_artist_id", cursor.getString(idx));
		}

		if ((idx = cursor.getColumnIndex("track_artist_name")) >= 0) {
			track.putString("track_artist_name", cursor.getString(idx));
		}

		if ((idx = cursor.getColumnIndex("track_position")) >= 0) {
			track.putString("track_position", cursor.getString(idx));
		}

		if ((idx = cursor.getColumnIndex("album_id")) >= 0) {
			track.putString("album_id", cursor.getString(idx));
		}

		if ((idx = cursor.getColumnIndex("album_title")) >= 0) {
			track.putString("album_title", cursor.getString(idx));
		}

		if ((idx = cursor.getColumnIndex("album_artist_id")) >= 0) {
			track.putString("album_artist_id", cursor.getString(idx));
		}

		if ((idx = cursor.getColumnIndex("album_artist_name")) >= 0) {
			track.putString("album_artist_name", cursor.getString(idx));
		}

		return track;
	}

	public static void createTable(Database db) {
		// Fresh installs get track_position here directly, and album_id and track_artist_id get
		// indexes.
		db.execSql(("create table myjuke "
				+ "(track_id VARCHAR(10) primary key not null,"
				+ " timestamp timestamp not null DEFAULT CURRENT_TIMESTAMP," + "track_title VARCHAR(100) not null,"
				+ "track_cover_small VARCHAR(255) not null," + "track_artist_id VARCHAR(10)," + "track_artist_name VARCHAR(100),"
				+ "track_position VARCHAR(10) DEFAULT null," + "album_id VARCHAR(10)," + "album_title VARCHAR(100)," + "album_artist_id integer,"
				+ "album_artist_name VARCHAR(100)" + ")"));
		db.execSql("CREATE INDEX 'myjukealbum_id_index' " + "on myjuke (album_id)");
		db.execSql("CREATE INDEX 'myjuketrack_artist_id_index' " + "on myjuke (track_artist_id)");
	}

	public static void onUpgrade(Database db, int oldVersion, int newVersion) {
		// Version 17 creates myjuke and fills it with the tracks marked favorite=1, reading the
		// album artist name through a second join on artist.
		if (newVersion >= 17 && oldVersion < 17) {
			db.beginTransaction();
			try {
				// create new "myjuke" table
				TrackDao.createTable(db);

				// The left outer joins keep tracks whose artist or album row is missing, leaving
				// those fields null; track_position is not copied, so it stays null.
				String query = "INSERT INTO myjuke " +
						"(track_id, timestamp, track_title, track_cover_small, track_artist_id, track_artist_name, " +
						"album_id, album_title, album_artist_id, album_artist_name)" +
						"SELECT CAST(track._id AS VARCHAR(10)), track.timestamp, track.title, track.cover_small, track.artist_id, artist.name, " +
						"track.album_id, album.title, album.artist_id, album__artist.name " +
						"FROM track " +
						"LEFT OUTER JOIN artist ON track.artist_id = artist._id " +
						"LEFT OUTER JOIN album ON track.album_id = album._id " +
						"LEFT OUTER JOIN artist AS album__artist ON album.artist_id = album__artist._id " +
						"WHERE track.favorite=1";

				// initialise with existing tracks
				db.execSql(query);

				// The transaction is marked successful only after the copy, so a failure in either
				// the create or the insert rolls back both.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		// Version 27 adds track_position, which the current createTable already includes for fresh
		// installs and for upgrades from before 17.
		if (newVersion >= 27 && oldVersion >= 17 && oldVersion < 27) {
			// add track_position column to myjuke table
			db.execSql(("ALTER TABLE myjuke ADD track_position VARCHAR(10) DEFAULT null"));
		}
	}
}

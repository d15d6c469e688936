package com.e247.juke.data.db;

import android.database.Cursor;

import com.e247.juke.ApplicationController;
import com.e247.juke.sync.PendingStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps track of pending sync actions, i.e. tracks which have been added to or removed from the
 * collection.
 */
public class SyncDao implements PendingStore {
	private Database database;

	public SyncDao() {
		this.database = ApplicationController.getInstance().getDatabase();
	}

	/**
	 * @return List of RowValues for each pending add sync action
	 */
	@Override
	public List<RowValues> getPendingAdds() {
		// Action 1 marks a pending add and 0 a pending remove; updateAction relies on these two
		// values to cancel each other.
		return getByAction(1);
	}

	/**
	 * @return List of RowValues for each pending remove sync action
	 */
	@Override
	public List<RowValues> getPendingRemoves() {
		return getByAction(0);
	}

	/**
	 * Removes all entries.
	 */
	@Override
	public void clearPending() {
		this.database.delete("myjuke_sync", null, null);
	}

	/**
	 * Records a pending add for the given track.
	 * @param key Track id
	 * @param albumId The ID of the track's album, or null
	 */
	@Override
	public void addPending(String key, String albumId) {
		updateAction(key, albumId, 1);
	}

	/**
	 * Records a pending remove for the given track.
	 * @param key Track id
	 * @param albumId The ID of the track's album, or null
	 */
	@Override
	public void removePending(String key, String albumId) {
		updateAction(key, albumId, 0);
	}

	/**
	 * Only sets album_id on the existing row for this track; nothing is inserted if the track has
	 * no row.
	 */
	@Override
	public void markSynced(String key, String albumId) {
		RowValues entry = RowValuesFactory.create();
		entry.putString("album_id", albumId);
		this.database.update("myjuke_sync", entry, "track_id=?", new String[]{ key });
	}

	/**
	 * Returns the track ids of pending entries that have no album.
	 */
	@Override
	public Set<String> getPendingKeys() {
		// Entries with a null album or album "0" are the ones returned here.
		Cursor cursor = this.database.query(
				"myjuke_sync",
				new String[] { "track_id" },
				"album_id IS NULL OR album_id=?",
				new String[] { "0" },
				null,
				null,
				null);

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

	@Override
	public int countPending() {
		Cursor cursor = this.database.query(
				"myjuke_sync",
				new String[]{ "COUNT(track_id)" },
				null,
				null,
				null,
				null,
				null);

		try {
			// COUNT always returns one row; the fallback of 0 covers an empty cursor.
			if (cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} finally {
			cursor.close();
		}

		return 0;
	}

	private List<RowValues> getByAction(int action) {
		// The action is passed as a string argument; SQLite compares it against the integer column
		// by affinity.
		return queryActions("action=?", new String[]{ "" + action });
	}

	private List<RowValues> queryActions(String selection, String[] selectionArgs) {
		Cursor cursor = this.database.query(
				"myjuke_sync",
				new String[]{ "track_id", "album_id", "action" },
				selection,
				selectionArgs,
				null,
				null,
				"timestamp");

		List<RowValues> results = new ArrayList<RowValues>();
		try {
			while (cursor.moveToNext()) {
				RowValues entry = RowValuesFactory.create();
				entry.putString("track_id", cursor.getString(cursor
						.getColumnIndex("track_id")));

				entry.putString("album_id", cursor.getString(cursor
						.getColumnIndex("album_id")));

				entry.putInt("action",
						cursor.getInt(cursor.getColumnIndex("action")));
				results.add(entry);
			}
		} finally {
			cursor.close();
		}

		return results;
	}

	private void updateAction(String key, String albumId, int action) {
		if (key != null) {
			Cursor cursor = this.database.query(
					"myjuke_sync",
					new String[]{ "action" },
					"track_id=?",
					new String[]{ key },
					null,
					null,
					null);

			try {
				// check if this key already exists
				if (cursor.moveToNext()) {
					// pending action already exists
					int currentAction = cursor.getInt(cursor
							.getColumnIndex("action"));
					// Repeating the pending action changes nothing, and the original timestamp is
					// kept.
					if (action == currentAction) {
						// action already pending (no further action required)
						return;
					} else if ((action == 1 && currentAction == 0)
							|| (action == 0 && currentAction == 1)) {
						// adding/removing following removing/adding = cancel
						// out
						this.database.delete("myjuke_sync", "track_id=?",
								new String[]{ key });
						// An add followed by a remove, or the reverse, leaves no net change, so
						// the row is deleted rather than stored.
						return;
					}
				}
			} finally {
				cursor.close();
			}

			// Reached when no row exists, or when the current action is neither 0 nor 1.
			RowValues entry = RowValuesFactory.create();
			entry.putString("track_id", key);
			if (albumId != null) {
				entry.putString("album_id", albumId);
			} else {
				entry.putNull("album_id");
			}

			entry.putInt("action", action);
			// Replace keeps one row per track because track_id is the primary key; the timestamp
			// is reset by its default.
			this.database.insertOrReplace("myjuke_sync", null, entry);
		}
	}

	public static void createTable(Database db) {
		db.execSql(("create table myjuke_sync "
				+ "(track_id VARCHAR(10) primary key not null, " + "timestamp timestamp not null DEFAULT CURRENT_TIMESTAMP,"
				+ "album_id VARCHAR(10)," + "action integer" + ")"));
	}

	public static void onUpgrade(Database db, int oldVersion, int newVersion) {
		if (newVersion >= 24 && oldVersion < 24) {
			// Create and seed run in one transaction, so a failure leaves neither the table nor
			// partial rows.
			db.beginTransaction();
			try {
				// create new "sync" table
				SyncDao.createTable(db);

				// initialise with existing tracks
				db.execSql(("INSERT INTO myjuke_sync " + "(track_id, timestamp, album_id, action) "
						+ "SELECT myjuke.track_id, myjuke.timestamp, myjuke.album_id, 1 FROM myjuke"));

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
}

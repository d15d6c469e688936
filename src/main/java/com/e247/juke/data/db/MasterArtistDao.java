package com.e247.juke.data.db;

import android.database.Cursor;

import com.e247.juke.ApplicationController;
import com.e247.juke.sync.IdListStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages artist id mappings. This handles associations between multiple ids for an artist, where
 * one id is chosen as the master of the group. Given any associated artist id, we can say what its
 * master id is and also what the set of all associated ids is.
 */
public class MasterArtistDao implements IdListStore {
	private Database database;

	/**
	 * Uses the database held by the application instance, so callers share one connection.
	 */
	public MasterArtistDao() {
		this.database = ApplicationController.getInstance().getDatabase();
	}

	public MasterArtistDao(Database database) {
		this.database = database;
	}

	@Override
	public void saveEntry(String id, String masterId) {
		if (id != null && masterId != null) {
			// A self-mapping is never stored; any row that maps this id to itself is removed
			// instead, so a master never appears as its own member.
			if (masterId.equals(id)) {
				this.database.delete(
						"master_artist",
						"artist_id=? AND master_id=?",
						new String[]{ id, masterId });
			} else {
				RowValues values = RowValuesFactory.create();
				values.putString("master_id", masterId);
				values.putString("artist_id", id);
				// artist_id is the primary key, so replacing keeps at most one master per artist
				// and a later call moves the id to a new group.
				this.database.insertOrReplace("master_artist", null, values);
			}
		}
	}

	/**
	 * Get a list of all ids that are associated with the given id. If there are no associated ids,
	 * a list with this id only is returned.
	 * @param id
	 * @return List of associated ids
	 */
	@Override
	public List<String> loadIds(String id) {
		String masterId = this.findMasterId(id);

		ArrayList<String> ids = new ArrayList<String>();
		// Reference comparison: findMasterId returns the same String object only when no row
		// exists, so the id is added then; otherwise the master is added and the query below
		// adds the id.
		if (masterId == id) {
			ids.add(id);
		} else {
			ids.add(masterId);
		}

		// Collects every artist stored under the master; with no rows this adds nothing and the
		// list holds just the id.
		Cursor cursor = this.database.query(
				"master_artist",
				new String[]{ "artist_id" },
				"master_id=?",
				new String[]{ masterId },
				null,
				null,
				null);

		try {
			while (cursor.moveToNext()) {
				ids.add(cursor
						.getString(cursor.getColumnIndex("artist_id")));
			}
		} finally {
			cursor.close();
		}

		return ids;
	}

	/**
	 * Finds the id associated with the given id, or the id itself if there is none.
	 * @param id
	 * @return The associated artist id
	 */
	private String findMasterId(String id) {
		Cursor cursor = this.database.query(
				"master_artist",
				new String[]{ "master_id" },
				"artist_id=?",
				new String[]{ id },
				null,
				null,
				null);

		try {
			if (cursor.moveToNext()) {
				return cursor
						.getString(cursor.getColumnIndex("master_id"));
			}
		} finally {
			cursor.close();
		}

		// No mapping row means the id is treated as its own master.
		return id;
	}

	public static void createTable(Database db) {
		db.execSql(("create table master_artist "
				+ "(artist_id VARCHAR(10) PRIMARY KEY NOT NULL, "
				+ "master_id VARCHAR(10) NOT NULL)"));
		db.execSql("CREATE INDEX 'master_artistmaster_id_index' "
				+ "on master_artist (master_id)");
	}

	/**
	 * Runs when the database is upgraded.
	 */
	public static void onUpgrade(Database db, int oldVersion, int newVersion) {
		// The table appeared at schema version 26; it is created only when upgrading across that
		// version.
		if (newVersion >= 26 && oldVersion < 26) {
			MasterArtistDao.createTable(db);
		}
	}
}

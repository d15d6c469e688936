/*
 * Opens the app database at schema version 34, creating every table on a fresh install and
 * migrating older schemas on upgrade. Each table class provides a static create step and a
 * version-gated upgrade step, and both receive the platform database wrapped as a Database.
 * Obsolete tables are dropped only after all upgrade steps have run. Exceptions in either path are
 * caught and logged, so the callbacks return normally.
 */
package com.e247.juke.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.e247.util.log.Logger;

public class JukeDatabaseHelper extends SQLiteOpenHelper {
	
    /**
     * Raising this runs onUpgrade with the old and new numbers, and each step checks its own
     * threshold against them.
     */
    private static final int DATABASE_VERSION = 34;
    private static final String DATABASE_NAME = "JUKE";
	
	public JukeDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {

			Database database = new SqlDatabase(db);

			TrackDownload.createTable(database);
			LoginTable.createTable(database);
			CategoryTable.createTable(database);

			ServiceCacheDao.createTable(database);
			TrackDao.createTable(database);
			SyncDao.createTable(database);
			SettingsDao.createTable(database);
			MasterArtistDao.createTable(database);

		} catch (Exception ex) {
			Logger.error("DatabaseHolder", "Database creation failed!");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			Database database = new SqlDatabase(db);
			
			TrackDownload.upgradeTable(database, oldVersion, newVersion);
			LoginTable.upgradeTable(database, oldVersion, newVersion);
			CategoryTable.upgradeTable(database, oldVersion, newVersion);

			ServiceCacheDao.onUpgrade(database, oldVersion, newVersion);
			TrackDao.onUpgrade(database, oldVersion, newVersion);
			SyncDao.onUpgrade(database, oldVersion, newVersion);
			SettingsDao.onUpgrade(database, oldVersion, newVersion);
			MasterArtistDao.onUpgrade(database, oldVersion, newVersion);

			dropObsoleteTables(db, oldVersion, newVersion);
		} catch (Exception ex) {
			Logger.error("DatabaseHolder", "Database creation failed!");
		}
	}


	private void dropObsoleteTables(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each drop runs only when the upgrade crosses its version: going from 20 to 34 drops
		// album (22) and playlist, playlist_order and track (31), while artist (18) is skipped
		// because oldVersion is already past 18.
		if (newVersion >= 18 && oldVersion < 18) {
			db.beginTransaction();
			try {
				db.execSQL("DROP TABLE artist");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		if (newVersion >= 22 && oldVersion < 22) {
			db.beginTransaction();
			try {
				db.execSQL("DROP TABLE album");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		if (newVersion >= 31 && oldVersion < 31) {
			db.beginTransaction();
			try {
				db.execSQL("DROP TABLE playlist");
				db.execSQL("DROP TABLE playlist_order");
				db.execSQL("DROP TABLE track");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

	}
}

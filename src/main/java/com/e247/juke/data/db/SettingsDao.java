package com.e247.juke.data.db;

import android.database.Cursor;

import com.e247.juke.ApplicationController;
import com.e247.juke.data.DateStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stores app configuration values.
 */
public class SettingsDao implements DateStore {
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Database database;

	public SettingsDao() {
		this.database = ApplicationController.getInstance().getDatabase();
	}

	/**
	 * Get value for a key as a String.
	 * @param key
	 * @return The String value or null if not set.
	 */
	public String getString(String key) {
		Cursor cursor = this.database.query(
				"settings",
				new String[]{ "value" },
				"key=?",
				new String[]{ key },
				null,
				null,
				null);

		try {
			if (cursor.moveToNext()) {
				return cursor.getString(0);
			}
		} finally {
			cursor.close();
		}

		return null;
	}

	/**
	 * Get value for a key as a Date.
	 * @param key
	 * @return The date value or null if not set.
	 */
	@Override
	public Date getDate(String key) {
		String value = getString(key);

		Date timestamp = null;
		if (value != null) {
			try {
				// A value that fails to parse gives null, the same as a missing key.
				timestamp = this.dateFormat.parse(value);
			} catch (ParseException e) {
				// ignore
			}
		}

		return timestamp;
	}

	/**
	 * Remove a value for a key.
	 * @param key
	 */
	public void remove(String key) {
		// Removal writes a null value and does not delete the row; getString then returns null.
		putString(key, null);
	}

	/**
	 * Set a new value for a key.
	 * @param key
	 * @param value
	 */
	@Override
	public void putDate(String key, Date value) {
		if (value == null) {
			putString(key, null);
		} else {
			putString(key, this.dateFormat.format(value));
		}
	}

	/**
	 * Set a new value for a key.
	 * @param key
	 * @param value
	 */
	public void putString(String key, String value) {
		RowValues entry = RowValuesFactory.create();
		entry.putString("key", key);
		entry.putString("value", value);

		// Key is the primary key, so replacing overwrites any earlier value.
		this.database.insertOrReplace("settings", null, entry);
	}

	public static void createTable(Database db) {
		db.execSql("create table settings (key VARCHAR(64) primary key not null, value VARCHAR(256))");
	}

	/**
	 * Runs when database gets upgraded.
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	public static void onUpgrade(Database db, int oldVersion, int newVersion) {
		if (newVersion >= 25 && oldVersion < 25) {
			createTable(db);
		}
	}

}

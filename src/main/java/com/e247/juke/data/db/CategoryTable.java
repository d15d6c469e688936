/*
 * Maps a cached category, built from a Playlist, onto the category table through the Table base
 * class. Building from a Playlist copies its fields and saves the row at once, while
 * loadFromCursor fills the same fields back from a stored row. createValues turns the fields into
 * a row, getExpirySeconds gives a lifetime of 86400 seconds, and createTable and upgradeTable set
 * up the schema.
 */
package com.e247.juke.data.db;

import android.database.Cursor;

import com.e247.util.log.Logger;
import com.e247.juke.entities.Playlist;
import com.e247.juke.store.CountableItem;

public class CategoryTable extends Table<CategoryTable> implements CountableItem {

	private static String[] COLUMNS =  { "_id", "timestamp", "title", "description", "cover_small", "cover_big", "track_count" };
	
	private String description;
	private String coverBig;
	private String coverSmall;
	private String title;
	private int trackCount;
	
	public CategoryTable() {
		
	}
	
	public CategoryTable(Playlist playlist) {
		if (playlist != null) {
			loadFromPlaylist(playlist);
			
			// A row is saved only when a playlist is given; a null playlist yields an empty,
			// unsaved object.
			saveToAppDatabase();
		}
	}
	
	public CategoryTable(int categoryId) {
		super (categoryId);
	}
	
	
	@Override
	protected String getTableName() {
		return "category";
	}
	
	@Override
	protected String[] getColumns() {
		return COLUMNS;
	}
	
	@Override
	protected int getExpirySeconds() {
		return 60 * 60 * 24;
	}
	
	@Override
	protected void loadFromCursor(Cursor cursor) {
		// Base fields are read first; if a column is missing, the exception is logged and the
		// fields after it keep their previous values.
		super.loadFromCursor(cursor);
		try {
			this.title = cursor.getString(cursor.getColumnIndex("title"));
			this.description = cursor.getString(cursor.getColumnIndex("description"));
			this.coverBig = cursor.getString(cursor.getColumnIndex("cover_big"));
			this.coverSmall = cursor.getString(cursor.getColumnIndex("cover_small"));
			this.trackCount = cursor.getInt(cursor.getColumnIndex("track_count"));
		} catch (Exception e) {
			Logger.error("CategoryTable", "Exception while parsing cursor data: " + e);
		}
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getCoverSmall() {
		return coverSmall;
	}
	
	public String getCoverBig() {
		return coverBig;
	}
	
	public static void createTable(Database db) {
		String sql = "create table category (" 
			+ "_id integer primary key not null" 
			+ ", " + "timestamp timestamp not null DEFAULT CURRENT_TIMESTAMP"
			+ ",title TEXT NOT NULL"
			+ ",description TEXT"
			+ ",cover_big TEXT NOT NULL"
			+ ",cover_small TEXT NOT NULL"
			+ ", track_count INTEGER"
			+ ");";
		execSql(sql, db);
	}

	private void loadFromPlaylist(Playlist playlist) {
		if (playlist != null) {
			// The playlist id must be numeric: a value such as "abc" makes parseInt throw
			// NumberFormatException out of the constructor.
			this.itemId = Integer.parseInt(playlist.getId());
			this.title = playlist.getName();
			this.description = playlist.getDescription();
			this.trackCount = playlist.getTrackCount();
			
			// Cover URLs come from getNames(); when it is null, both covers stay null.
			if (playlist.getNames() != null) {
				this.coverSmall = playlist.getNames().getCoverSmall();
				this.coverBig = playlist.getNames().getCoverBig();
			}
		}
	}
	
	@Override
	protected RowValues createValues() {
		RowValues values = super.createValues();
		
		// Null text fields are left out of the row instead of being written as NULL, while _id and
		// track_count are always put, with track_count 0 when the playlist reported none.
		values.putInt("_id", itemId);
		if (title != null) {
			values.putString("title", title);
		}
		if (description != null) {
			values.putString("description", description);
		}
		if (coverBig != null) {
			values.putString("cover_big", coverBig);
		}
		if (coverSmall != null) {
			values.putString("cover_small", coverSmall);
		}
		values.putInt("track_count", trackCount);
		return values;
	}

	public static void upgradeTable(final Database db, int oldVersion, final int newVersion) {
	
		// The table is created when the upgrade crosses version 15: going from 14 to 34 creates
		// it, while starting at 15 or later skips it.
		if (newVersion >=  15 && oldVersion < 15) {
			
			createTable(db);
		}
	}
	
}

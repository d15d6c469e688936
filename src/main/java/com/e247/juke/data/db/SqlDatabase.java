/*
 * Adapts an Android SQLiteDatabase to the Database interface by forwarding each call to the
 * wrapped instance. RowValues arguments are turned into ContentValues with toContentValues before
 * insert, replace and update. Queries return the platform Cursor unchanged, so callers must close
 * it. Transactions follow the platform pattern: beginTransaction, then setTransactionSuccessful,
 * then endTransaction in a finally block, which is how the DAOs using it call them.
 */
package com.e247.juke.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SqlDatabase implements Database {
	private SQLiteDatabase database;

	public SqlDatabase(SQLiteDatabase database) {
		this.database = database;
	}

	@Override
	public void beginTransaction() {
		this.database.beginTransaction();
	}

	@Override
	public int delete(String table, String selection, String[] selectionArgs) {
		return this.database.delete(table, selection, selectionArgs);
	}

	@Override
	public void endTransaction() {
		this.database.endTransaction();
	}

	@Override
	public void execSql(String sql) {
		this.database.execSQL(sql);
	}

	@Override
	public long insert(String table, String nullColumnHack, RowValues values) {
		// Returns the new row id, or -1 on error, as SQLiteDatabase.insert does.
		return this.database.insert(table, nullColumnHack, values.toContentValues());
	}

	@Override
	public Cursor query(
			String table,
			String[] columns,
			String selection,
			String[] selectionArgs,
			String groupBy,
			String having,
			String orderBy,
			String limit) {
		return this.database.query(
				table,
				columns,
				selection,
				selectionArgs,
				groupBy,
				having,
				orderBy,
				limit);
	}

	@Override
	public Cursor query(
			String table,
			String[] columns,
			String selection,
			String[] selectionArgs,
			String groupBy,
			String having,
			String orderBy) {
		return this.database.query(
				table,
				columns,
				selection,
				selectionArgs,
				groupBy,
				having,
				orderBy);
	}

	@Override
	public Cursor query(String rawQuery, String[] selectionArgs) {
		// Runs the SQL text as given; selectionArgs bind to its ? placeholders and may be null
		// when there are none.
		return this.database.rawQuery(rawQuery, selectionArgs);
	}

	@Override
	public long insertOrReplace(String table, String nullColumnHack, RowValues values) {
		// Maps to SQLite REPLACE: on a primary key conflict the old row is deleted and a new one
		// inserted, so columns not set in values take their defaults instead of keeping the old
		// data.
		return this.database.replace(table, nullColumnHack, values.toContentValues());
	}

	@Override
	public void setTransactionSuccessful() {
		this.database.setTransactionSuccessful();
	}

	@Override
	public int update(String table, RowValues values, String whereClause, String[] whereArgs) {
		return this.database.update(table, values.toContentValues(), whereClause, whereArgs);
	}
}

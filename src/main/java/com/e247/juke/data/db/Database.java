/*
 * Abstraction over an SQL database used by the table classes: inserts and updates take RowValues,
 * queries return Android Cursors, and beginTransaction, setTransactionSuccessful and
 * endTransaction bracket a transaction. JukeDatabaseHelper supplies it by wrapping the platform
 * database in SqlDatabase.
 */
package com.e247.juke.data.db;

import android.database.Cursor;

public interface Database {

	long insert(String tableName, String nullColumnHack, RowValues values);

	long insertOrReplace(String tableName, String nullColumnHack, RowValues values);

	void execSql(String sql);

	Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
	
	void beginTransaction();

	void setTransactionSuccessful();

	void endTransaction();

	Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

	int delete(String tableName, String filter, String[] filterArgs);

	Cursor query(String sql, String[] args);

	int update(String table, RowValues values, String filter, String[] filterArgs);

}

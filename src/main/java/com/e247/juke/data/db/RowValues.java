/*
 * Maps column names to values for one table row, with typed puts, removal and conversion to
 * Android ContentValues for the database calls.
 */
package com.e247.juke.data.db;

import android.content.ContentValues;

public interface RowValues {

	void putString(String name, String value);
	
	public abstract void putInt(String name, Integer value);

	void putLong(String name, Long value);

	public abstract void putFloat(String name, Float value);

	void putNull(String name);

	void remove(String name);

	public abstract ContentValues toContentValues();
	
	String getString(String name);

}

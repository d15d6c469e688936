/*
 * Default RowValues built on a single ContentValues. Each typed put stores a null argument as an
 * explicit NULL, so the column is written as NULL rather than left out, and remove drops a column
 * from the row.
 */
package com.e247.juke.data.db;

import android.content.ContentValues;

class DefaultRowValues implements RowValues {

	private ContentValues values = new ContentValues();
	
	public DefaultRowValues() {
		
	}
	
	public void putString(String name, String str) {
		if (str == null) {
			this.values.putNull(name);
		} else {
			this.values.put(name, str);
		}
	}
	
	public void putInt(String name, Integer value) {
		if (value == null) {
			this.values.putNull(name);
		} else {
			this.values.put(name, value);
		}
	}

	@Override
	public void putLong(String name, Long value) {
		if (value == null) {
			this.values.putNull(name);
		} else {
			this.values.put(name, value);
		}
	}

	@Override
	public void putFloat(String name, Float value) {
		if (value == null) {
			this.values.putNull(name);
		} else {
			this.values.put(name, value);
		}
	}

	public void putNull(String name) {
		this.values.putNull(name);
	}

	public void remove(String name) {
		this.values.remove(name);
	}
	
	/**
	 * Returns the live internal instance, not a copy, so later puts on this object also change the
	 * returned values.
	 */
	public ContentValues toContentValues() {
		return this.values;
	}

	public String getString(String column) {
		return this.values.getAsString(column);
	}

}

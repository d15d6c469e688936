/*
 * Three entity kinds whose string form is the lowercase constant name, such as "album".
 */
package com.e247.juke.data.db;

public enum EntityType { TRACK, ARTIST, ALBUM;

	@Override
	public String toString() {
		return super.toString().toLowerCase();
	}
}

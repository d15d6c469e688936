package com.e247.juke.gui;

/**
 * The type of an item: artist, album or track.
 * 
 */
public enum ItemType {
	ARTIST("artist"),
	ALBUM("album"),
	TRACK("track");
	
	/**
	 * Text form of the type, set once per constant.
	 */
	private final String value;

	private ItemType(String value) {
		this.value = value;
	}
}

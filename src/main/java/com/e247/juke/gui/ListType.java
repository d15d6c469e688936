package com.e247.juke.gui;

/**
 * The type of a list: albums or tracks.
 **/
public enum ListType {
	ALBUMS("albums"),
	TRACKS("tracks");

	/**
	 * Text form of the type, set once per constant.
	 */
	private final String value;

	private ListType(String value) {
		this.value = value;
	}
}

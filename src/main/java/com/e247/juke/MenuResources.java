/*
 * Defines twelve int constants in alphabetical name order, with upper half-word 0x7f0c and lower
 * halves running without a gap from 0x0000 to 0x000b. exit here (0x7f0c0002) is a different number
 * from ViewIds.exit (0x7f0d0107).
 */
package com.e247.juke;

public final class MenuResources {
	public MenuResources() {}

	public static final int album_track_menu = 0x7f0c0000;
	public static final int artist_item_menu = 0x7f0c0001;
	public static final int exit = 0x7f0c0002;
	public static final int global = 0x7f0c0003;
	public static final int library_playlist_menu = 0x7f0c0004;
	public static final int library_playlist_track_menu = 0x7f0c0005;
	public static final int library_track_menu = 0x7f0c0006;
	public static final int search_album = 0x7f0c0007;
	public static final int search_album_remove = 0x7f0c0008;
	public static final int search_track = 0x7f0c0009;
	public static final int search_track_remove = 0x7f0c000a;
	public static final int sharing_menu = 0x7f0c000b;
}

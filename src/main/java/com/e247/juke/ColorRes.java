package com.e247.juke;

/**
 * Color resource IDs use type byte 0x06.
 */
public final class ColorRes {
	public ColorRes() {}

	/**
	 * Entries run from index 0 in the alphabetical order of their names.
	 */
	public static final int text_blue = 0x7f060000;
	public static final int text_dark = 0x7f060001;
	public static final int text_dimmed = 0x7f060002;
	public static final int text_normal = 0x7f060003;
	public static final int transparent_grey = 0x7f060004;
}

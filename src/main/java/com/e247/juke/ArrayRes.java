package com.e247.juke;

/**
 * String-array resource IDs use type byte 0x08.
 */
public final class ArrayRes {
	public ArrayRes() {}

	/**
	 * Type byte 0x08 with entry index 0: the first string-array of the package.
	 */
	public static final int default_frontpage_genres = 0x7f080000;
}

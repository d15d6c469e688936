/*
 * Holds the int IDs of the animation resources, one constant per animation, numbered from zero
 * upward in alphabetical order of their names.
 */
package com.e247.juke;

/**
 * Animation resource IDs use type byte 0x04.
 */
public final class AnimRes {
	public AnimRes() {}

	public static final int alpha_pulse = 0x7f040000;
	public static final int slide_down_out = 0x7f040001;
	public static final int slide_left_in = 0x7f040002;
	public static final int slide_left_out = 0x7f040003;
	public static final int slide_right_in = 0x7f040004;
	public static final int slide_right_out = 0x7f040005;
	public static final int slide_up_in = 0x7f040006;
	public static final int stay_still = 0x7f040007;
}

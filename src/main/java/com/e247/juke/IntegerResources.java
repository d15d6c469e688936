/*
 * Defines two int constants that share the upper half-word 0x7f0a.
 */
package com.e247.juke;

public final class IntegerResources {
	public IntegerResources() {}
	
	public static final int ga_dispatchPeriod = 0x7f0a0000;

	public final static int config_offline_mode_days = 0x7f0a0001;
}

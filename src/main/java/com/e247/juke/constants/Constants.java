/*
 * Holds a shared constant: a default value that is null.
 */
package com.e247.juke.constants;

public class Constants {

	public final static String DEFAULT_VALUE = null;
}

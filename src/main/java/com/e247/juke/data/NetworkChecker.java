/*
 * Contract for asking whether the device currently counts as online.
 */
package com.e247.juke.data;

public interface NetworkChecker {

	boolean isConnected();

}

/*
 * Supplies request id strings, one for each download.
 */
package com.e247.juke.storage;

interface IdGenerator {
	public String generateId();
}

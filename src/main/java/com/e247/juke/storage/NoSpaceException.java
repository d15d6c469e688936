/*
 * Download failure that always carries the message "No space left on device".
 */
package com.e247.juke.storage;

@SuppressWarnings("serial")
public class NoSpaceException extends FatalDownloadException {
	NoSpaceException() {
		super("No space left on device");
	}
}

package com.e247.juke.storage;

import java.io.IOException;

@SuppressWarnings("serial")
public class NoSpaceException extends IOException {
	/**
	 * The message is the same text DownloadJobImpl compares against when deciding whether to retry
	 * a failed save.
	 */
	NoSpaceException() {
		super("No space left on device");
	}
}

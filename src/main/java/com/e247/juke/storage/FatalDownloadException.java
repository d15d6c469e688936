package com.e247.juke.storage;

import java.io.IOException;

/**
 * A download error after which both queues are cleared, such as a full storage (NoSpaceException).
 */
@SuppressWarnings("serial")
public class FatalDownloadException extends IOException {
	/**
	 * Package-private, so only the storage package creates it; others only catch it.
	 */
	FatalDownloadException(String message) {
		super(message);
	}
}

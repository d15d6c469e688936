package com.e247.juke.storage;

/**
 * Thrown when a download fails to initialize.
 */
public class DownloadException extends Exception{

	DownloadException() {
		 super("Download failed to initialize. ");
	}
	
	/**
	 * The reason is appended to the fixed prefix, so it should start with text that reads after
	 * it.
	 */
	DownloadException(String reason, Throwable throwable ) {
		super("Download failed to initialize. " + reason, throwable);
	}
	
}

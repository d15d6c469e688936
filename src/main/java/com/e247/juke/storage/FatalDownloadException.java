package com.e247.juke.storage;

/**
 * A download error after which both queues are cleared.
 */
public class FatalDownloadException extends DownloadException {
}

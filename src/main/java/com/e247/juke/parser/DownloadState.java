/*
 * States of the download parser: one per recognised child element, plus start, root and finished.
 */
package com.e247.juke.parser;

enum DownloadState {
	START,
	DOWNLOAD,
	KEY,
	URL,
	DATAFILEID,
	QUALITY,
	ERROR,
	FINISHED
}

package com.e247.juke.stream;

import com.e247.util.sync.TimedWaitCondition;
import com.e247.juke.storage.DownloadSource;

/**
 * A source used when the file is not being downloaded, so its whole content
 * is already present.
 * 
 */
class DownloadProgress implements DownloadSource {
	final StreamFactoryImpl fac;
	private long length;

	/**
	 * The length is fixed here; bytes added to the file later are not counted in getSize.
	 */
	DownloadProgress(StreamFactoryImpl factory, long fileLength) {
		this.fac = factory;
		length = fileLength;
	}

	@Override
	public TimedWaitCondition getRequest() {
		// Never blocks, because all content is already on disk.
		return new CompletedWaitCondition(this);
	}

	@Override
	public boolean isRunning() {
		// Reports running and valid so TrackStream2 neither waits nor treats the file as a failed
		// download.
		return true;
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public long getSize() {
		return length;
	}
}

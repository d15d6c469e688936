package com.e247.juke.stream;

import com.e247.util.sync.Throttle;
import com.e247.util.log.Logger;
import com.e247.juke.storage.DownloadSource;
import com.e247.juke.storage.TrackFile;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Reads a track file which may still be downloading. When no content is
 * available at the current position, the stream waits for the download to
 * provide more.
 */
class TrackStream2 extends InputStream implements TrackStream {
	private FileInputStream fileStream;
	private DownloadSource progress;
	private TrackFile track;
	private int bytesRead;

	/**
	 * Seconds to wait for the download request before a read or skip gives up; timeoutMillis is
	 * derived once per instance, so 10 gives 10000 ms.
	 */
	private static int timeoutSeconds = 10;
	private int timeoutMillis = timeoutSeconds * 1000;

	/**
	 * Paces the retry loop in waitForContent between reopening the file.
	 */
	private Throttle retryTimer = new Throttle(false);

	/**
	 * Constructor
	 * 
	 * @param track
	 *            - the track whose file is read
	 * @param source
	 *            - the download progress of the file
	 */
	public TrackStream2(TrackFile track, DownloadSource source) {
		this.track = track;
		this.progress = source;
		Logger.debug("TrackStream", "Creating stream for reading track: "
				+ track.getId());
		try {
			// A missing file is rethrown unchecked, so the constructor declares no checked
			// exception.
			fileStream = new FileInputStream(track.getFile());
		} catch (FileNotFoundException ex) {
			throw sneakyThrow(ex);
		}
	}

	@Override
	public long getContentLength() {
		return progress.getSize();
	}

	@Override
	public void close() throws IOException {
		fileStream.close();
	}

	@Override
	public int available() {
		// Remaining bytes by the download's reported size, capped to fit an int.
		long available = progress.getSize() - bytesRead;
		if (available > Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		return (int) available;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		try {
			// An interrupt keeps the thread's interrupt flag set and the read goes ahead on
			// whatever the file holds.
			waitForContent();
		} catch (TimeoutException e) {
			// return end of stream
			return -1;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// The byte count only grows on positive reads, so -1 at end of file leaves the position
		// unchanged.
		int read = fileStream.read(buffer, offset, length);
		if (read > 0) {
			bytesRead += read;
		}
		return read;
	}

	@Override
	public long skip(long byteCount) throws IOException {
		try {
			waitForContent();
		} catch (TimeoutException e) {
			Logger.errorWithCause("TrackStream",
					"Timeout while waiting for content. Sending EOF.", e);
			return -1;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// The position must follow the file stream, because a reopened stream is skipped forward
		// to bytesRead.
		long skipped = fileStream.skip(byteCount);
		if (skipped > 0) {
			bytesRead += skipped;
		}
		Logger.debug("TrackStream", "Skipped " + skipped + " bytes.");
		return skipped;
	}

	@Override
	public int read() throws IOException {
		try {
			waitForContent();
		} catch (TimeoutException e) {
			Logger.errorWithCause("TrackStream",
					"Timeout while waiting for content. Sending EOF.", e);
			return -1;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		int val = fileStream.read();
		// Counted even when the read returns -1.
		bytesRead++;
		return val;
	}

	@Override
	public InputStream asInputStream() {
		return this;
	}

	/**
	 * Waits until content is available at the current position or the
	 * download has finished.
	 */
	private void waitForContent() throws IOException, TimeoutException,
			InterruptedException {
		// Each pass waits 100 ms on the throttle, then sleeps longer than the last: 100, 200, 300 ms
		// and so on, so three passes sleep 600 ms in all.
		int totalSleep = 0;
		// Waits for the download request first; only that wait raises the timeout, the polling
		// loop below has no limit of its own.
		if (!progress.getRequest().await(timeoutMillis,
				TimeUnit.MILLISECONDS)) {
			throw new TimeoutException();
		}
		// detect if download not yet started or slower than playback
		while (fileStream.available() == 0 && bytesRead <= progress.getSize()
				&& !progress.isValid()) {
			if (totalSleep == 0) {
				Logger.debug("TrackStream",
						"Waiting for content at position " + bytesRead);
			}
			retryTimer.await(100, TimeUnit.MILLISECONDS);
			totalSleep += 100;
			Thread.sleep(totalSleep);
			// The stream is reopened so that bytes appended since the last open become visible,
			// then skipped back to the current position.
			fileStream.close();
			fileStream = new FileInputStream(track.getFile());
			if (fileStream.skip(bytesRead) != bytesRead) {
				Logger.error("TrackStream",
						"Could not skip to current position in new file stream.");
			}
		}
		if (progress.isValid()) {
			// A valid download that is no longer running is treated as failed.
			if (!progress.isRunning()) {
				IOException ex = new IOException("Download failed.");
				Logger.errorWithCause("TrackStream",
						"Download failed and streaming will stop.", ex);
				throw ex;
			}
			if (fileStream.available() <= 0) {
				Logger.info("TrackStream",
						"Successfully read stream to the end.");
			}
		} else if (totalSleep > 0) {
			Logger.info("TrackStream", "Got more content: "
					+ fileStream.available() + " new bytes available.");
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}

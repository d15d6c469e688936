/*
 * Downloads one track's audio to local storage as a runnable job. run fetches download metadata
 * with a generated request id, writes the key, IV, quality and datafile id onto the TrackFile,
 * checks that a decryptor can be initialised with them, then opens the stream URL and saves it
 * into the file the TrackFile creates. Network calls are retried up to five times, and the save is
 * retried up to five times while external storage stays mounted. Other threads can wait on two
 * latches, and each listener is told of completion once, either by cancel or by the finally block
 * of run.
 */
package com.e247.juke.storage;

import android.os.Environment;

import com.e247.util.sync.LatchWaiter;
import com.e247.util.sync.TimedWaitCondition;
import com.e247.util.log.Logger;
import com.e247.juke.api.JukeApi;
import com.e247.juke.api.JukeApiImpl;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.errors.ParseResponseException;
import com.e247.juke.crypto.DecryptorFactory;
import com.e247.juke.crypto.DefaultDecryptorFactory;
import com.e247.juke.entities.ServerConfig;
import com.e247.text.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

class DownloadJobImpl implements DownloadJob {

	private TrackFile trackFile;
	private List<DownloadListener> listeners = new ArrayList<DownloadListener>();
	private IdGenerator idGenerator;
	private JukeApi streamer;
	private TrackFileRepositoryApi cacheManager;
	private DecryptorFactory policy;
	private TokenSupplier tokenSource;
	private StringCallback progressReporter;
	private Exception error;
	/**
	 * Volatile because cancel and the status getters may run on other threads while run checks
	 * these flags between steps.
	 */
	private volatile boolean failed;
	private volatile boolean cancelled;
	private volatile boolean succeeded;
	private boolean forced;
	private long contentLength;
	private int trackId;
	private int[] streamQueue;
	private int quality;
	/**
	 * Starts closed and is returned by getRequest; it opens when saving begins, on cancel, or when
	 * run ends.
	 */
	private LatchWaiter saveGate = new LatchWaiter(false);
	/**
	 * Opens only on cancel or when run ends, so isValid turns true only once the job is over.
	 */
	private LatchWaiter streamGate = new LatchWaiter(false);
	/**
	 * Set when the decryptor cannot be initialised with the stored key and IV; needsReset reports
	 * it.
	 */
	private boolean policyBlocked;

	private static final String DEBUG_TAG = "DownloadTask";

	DownloadJobImpl(TrackFile trackFile, boolean forced, int[] streamQueue, JukeApi streamer,
			IdGenerator idGenerator, TrackFileRepositoryApi cacheManager, TokenSupplier tokenSource,
			DecryptorFactory policyFactory, StringCallback progressReporter, int soundQuality) {
		this.trackFile = trackFile;
		this.trackId = trackFile.getId();
		this.streamer = streamer;
		this.idGenerator = idGenerator;
		this.cacheManager = cacheManager;
		this.forced = forced;
		this.policy = policyFactory;
		this.streamQueue = streamQueue;
		this.tokenSource = tokenSource;
		this.progressReporter = progressReporter;
		this.quality = soundQuality;
	}

	/**
	 * Wires default collaborators, with a CoverDownloader receiving the track id as progress.
	 */
	public DownloadJobImpl(TrackFileRepositoryApi cacheManager, TrackFile trackToDownload,
			boolean forced, int[] streamQueue, int soundQuality) {
		this(trackToDownload, forced, streamQueue, new JukeApiImpl(),
				new RandomIdGenerator(), cacheManager,
				new DefaultTokenSupplier(), new DefaultDecryptorFactory(), new CoverDownloader(),
				soundQuality);
	}

	@Override
	public TimedWaitCondition getRequest() {
		return saveGate;
	}

	@Override
	public boolean isRunning() {
		// Returns the succeeded flag, which is true only after a whole stream was saved without
		// cancellation.
		return succeeded;
	}

	@Override
	public Exception getError() {
		return error;
	}

	@Override
	public boolean isValid() {
		// True once cancel or the end of run has released streamGate.
		return streamGate.isReleased();
	}

	@Override
	public boolean isFailed() {
		return failed;
	}

	@Override
	public long getSize() {
		return contentLength;
	}

	@Override
	public TrackFile getDownloadItem() {
		return trackFile;
	}

	@Override
	public void cancel() {
		// Listeners are copied and cleared under the lock, so each one is notified once even if
		// run's finally block runs concurrently; notification happens outside the lock.
		ArrayList<DownloadListener> consumed;
		synchronized (listeners) {
			consumed = new ArrayList<DownloadListener>(listeners);
			listeners.clear();
		}
		// Releasing both gates unblocks any thread waiting on getRequest before the flags change.
		saveGate.release();
		streamGate.release();
		cancelled = true;
		succeeded = false;
		for (DownloadListener listener : consumed) {
			listener.onDownloadDone(this);
		}
	}

	@Override
	public void addListener(DownloadListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	@Override
	public void run() {
		TrackFile download;
		String requestId;
		File endFile;

		try {

			Logger.debug(DEBUG_TAG, "Download task started for track: " + trackId);
			// Reset so that a rerun reports success only if this pass saves the stream.
			succeeded = false;

			// Prepare to get media

			if (cancelled) {
				return;
			}

			Logger.debug(DEBUG_TAG, "Downloading metadata.");

			progressReporter.onValue("" + trackId);

			// First, get the request identifier to use throughout download

			Logger.debug(DEBUG_TAG, "Getting download information.");

			// The same request id goes to the info request and is then stored on the record as its
			// IV by updateRecord.
			requestId = idGenerator.generateId();

			// Next, query metadata needed for download
			ServerConfig info = fetchDownloadInfo(requestId);

			// fetchDownloadInfo returns null when no token is available; the exception is caught
			// below, stored as error, and failed is set.
			if (info == null) {
				throw new ParseResponseException();
			}

			if (cancelled) {
				return;
			}

			// Then use server response to update local db files
			updateRecord(requestId, info);

			if (cancelled) {
				return;
			}

			// Tries to initialise a decryptor with the key and IV that updateRecord just stored;
			// on failure the job cancels itself, which notifies the listeners early.
			if (!isPolicyAllowed()) {
				policyBlocked = true;
				cancel();
			}

			if (cancelled) {
				return;
			}

			String service = info.getUrl();
			String name = null;

			// Get the track stream url out of the info response

			if (StringUtils.isBlank(service)) {
				Logger.error(DEBUG_TAG, "Track stream url missing for track id: " + trackId);
				return;
			}
			Logger.debug(DEBUG_TAG, "Parsing track stream url: " + service);

			URL url = new URL(service);

			// The multi-argument URI constructor quotes illegal characters in the path and query;
			// the null fragment adds none.
			URI uri = new URI(url.getProtocol(), url.getAuthority(), url.getPath(),
					url.getQuery(), name);

			// Prepare to get audio stream

			download = trackFile;
			SizedStream stream;
			IOException streamError = null;

			// Open URL pipe to audio stream, retrying while external storage stays mounted
			for (int i = 5; i > 0; i--) {
				stream = openTrackStream(uri);

				if (cancelled) {
					return;
				}

				InputStream pipeSource = stream.getStream();

				try {

					// Save downloaded pipe to file

					contentLength = stream.getLength();

					Logger.debug(DEBUG_TAG, "Content length is: " + contentLength);

					if (cancelled) {
						return;
					}

					// forced downloads go ahead even when the repository refuses space for
					// contentLength bytes.
					if (cacheManager.requestTrackFile(contentLength, forced, streamQueue, trackId, quality) || forced) {

						endFile = download.createFile();

						try {
							Logger.debug(DEBUG_TAG, "Download initialized, starting to save stream.");
							// Waiters on getRequest are let through once the file exists and
							// saving begins.
							saveGate.release();
							long read = saveStream(pipeSource, endFile);
							Logger.debug(DEBUG_TAG, read + " bytes saved to file.");
							if (cancelled) {
								Logger.debug(DEBUG_TAG, "Download cancelled. File deleted.");
								endFile.delete();
								return;
							}
							succeeded = true;
							Logger.info(DEBUG_TAG, "Download completed successfully for trackId: " + trackId);
						} catch (IOException ex) {
							streamError = ex;
							Logger.warn(DEBUG_TAG, "Download error. File deleted.");
							endFile.delete();
							// A full device stops the retries, because another attempt would fail
							// the same way.
							if ("No space left on device".equals(streamError.getMessage())) {
								break;
							}
							boolean exists = "mounted".equals(Environment.getExternalStorageState());
							if (!exists) {
								break;
							}
							continue;
						}

						return;
					} else {
						throw new NoSpaceException();
					}
				} finally {
					// Closes this attempt's stream on every exit path, including return, continue
					// and break.
					pipeSource.close();
				}
			}

			// Rethrows the last save error after the retries stop; the generic catch below records
			// it.
			if (streamError != null) {
				throw streamError;
			}

			return;
		} catch (ApiException ex) {
			if (ex.getMessage() != "Not Logged In") {
				Logger.warnWithCause(DEBUG_TAG, "Download failed for trackId:" + trackId, ex);
			}
			error = ex;
			failed = true;
		} catch (Exception ex) {
			Logger.warnWithCause(DEBUG_TAG, "Download failed for trackId:" + trackId, ex);
			error = ex;
			failed = true;
		} finally {
			// Runs on every outcome, so waiters never stay blocked; listeners already taken by
			// cancel are not notified again.
			saveGate.release();
			streamGate.release();

			ArrayList<DownloadListener> remaining;
			synchronized (listeners) {
				remaining = new ArrayList<DownloadListener>(listeners);
				listeners.clear();
			}
			for (DownloadListener listener : remaining) {
				listener.onDownloadDone(this);
			}

			Logger.debug(DEBUG_TAG, "Finalizers run for trackId: " + trackId);
		}
	}

	private boolean isPolicyAllowed() {
		return policy.create().tryInit(trackFile.getKey(), trackFile.getIv());
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public boolean needsReset() {
		return policyBlocked;
	}

	/**
	 * Tries up to five times with no delay; for example, failures 1 to 4 are logged as retries and
	 * the fifth ApiException is rethrown.
	 */
	private SizedStream openTrackStream(URI uri) throws ApiException {
		Logger.debug(DEBUG_TAG, "Getting track stream for: " + uri.toASCIIString());
		int i = 0;
		while (true) {
			i++;
			try {
				return streamer.openStream(uri);
			} catch (ApiException ex) {
				if (i < 5) {
					Logger.warnWithCause(DEBUG_TAG, "Getting track stream failed, retrying attempt " + i, ex);
					continue;
				}

				Logger.warnWithCause(DEBUG_TAG, "Getting track stream failed, giving up", ex);
				throw ex;
			}
		}
	}

	// Fetch server configuration data needed for download process

	private ServerConfig fetchDownloadInfo(String requestId) throws ApiException {
		Logger.debug(DEBUG_TAG, "Fetching download object");
		// An empty token skips the request, and run then fails with ParseResponseException.
		String token = tokenSource.getToken();
		if (!StringUtils.isEmpty(token)) {
			// Same five-attempt retry as openTrackStream, rethrowing the fifth ApiException.
			int i = 0;
			for (;;) {
				try {
					i++;
					return streamer.getDownload(trackId, requestId, token, quality);
				} catch (ApiException ex) {
					if (i < 5) {
						Logger.warnWithCause(DEBUG_TAG, "Fetching download object failed, retrying attempt " + i, ex);
						continue;
					}
					Logger.warnWithCause(DEBUG_TAG, "Fetching download object failed, giving up", ex);
					throw ex;
				}
			}
		}

		Logger.debug(DEBUG_TAG, "No token found");
		
		return null;
	}

	/**
	 * Copies the stream in 32 KiB chunks until read returns 0 or less. On cancellation it stops
	 * early and returns the partial count, and the caller deletes the file.
	 */
	private long saveStream(InputStream pipeSource, File endFile) throws IOException {
		FileOutputStream outputStream = new FileOutputStream(endFile);
		try {
			long total = 0L;
			for (byte[] buffer = new byte[32768];;) {
				int read = pipeSource.read(buffer);
				if (read <= 0) {
					break;
				}
				if (cancelled) {
					return total;
				}
				outputStream.write(buffer, 0, read);
				total += read;
			}
			return total;
		} finally {
			outputStream.close();
		}
	}

	// Update local db info based on server starter response

	private void updateRecord(String requestId, ServerConfig info) {

		Logger.debug(DEBUG_TAG, "Updating track download information in database");

		// The existing file is deleted when the stored quality differs from the server's quality
		// value, which is then stored as the quality.
		if (trackFile.getQuality() != info.getQuality()) {
			File clearFile = trackFile.getFile();
			if (clearFile.exists()) {
				clearFile.delete();
			}
		}

		// The server supplies the key, while the locally generated request id becomes the IV.
		trackFile.setKey(info.getKey());
		trackFile.setIv(requestId);

		trackFile.setQuality(info.getQuality());

		String datafileId = info.getDatafileId();
		// The datafile id is replaced only by a numeric value; otherwise the previous one stays.
		if (StringUtils.isNumeric(datafileId)) {
			trackFile.setDatafileId(datafileId);
		}
		trackFile.finishDownload();
	}

	@Override
	public boolean isStream() {
		// Returns the forced flag given at construction.
		return forced;
	}

}

package com.e247.juke.stream;

import com.e247.juke.ApplicationController;
import com.e247.juke.crypto.Decryptor;
import com.e247.juke.crypto.DecryptorFactory;
import com.e247.juke.crypto.DefaultDecryptorFactory;
import com.e247.juke.storage.DownloadJob;
import com.e247.juke.storage.DownloadManager;
import com.e247.juke.storage.TrackFile;
import com.e247.juke.storage.TrackFileRepositoryApi;

import java.io.FileNotFoundException;
import java.security.InvalidKeyException;

/**
 * Opens decrypting streams for stored track files, following the current
 * download if it belongs to the requested track.
 * 
 */
class StreamFactoryImpl implements StreamFactory {
	private DownloadManager trackSource;
	private TrackFileRepositoryApi trackStore;
	private DecryptorFactory decryptorFactory;

	public StreamFactoryImpl() {
		this(ApplicationController.getInstance().getDownloadController()
				.getDownloadService(), ApplicationController.getInstance()
				.getDownloadController().getTrackFactory(),
				new DefaultDecryptorFactory());
	}

	StreamFactoryImpl(DownloadManager trackSource,
			TrackFileRepositoryApi trackStore, DecryptorFactory decryptorFactory) {
		this.trackStore = trackStore;
		this.trackSource = trackSource;
		this.decryptorFactory = decryptorFactory;
	}

	/**
	 * Opens a decrypting stream for the stored track file. If the decryptor
	 * rejects the key of the file, the file is deleted and the exception is
	 * rethrown.
	 */
	@Override
	public TrackStream openStream(int trackId) throws FileNotFoundException, InvalidKeyException {
		TrackFile file = trackStore.getTrackFile(trackId);
		DownloadJob source = trackSource.getCurrent();
		Decryptor decryptor = decryptorFactory.create();
		try {
			// A key the decryptor rejects makes the stored file unusable, so it is deleted before
			// the exception goes on unchecked.
			decryptor.init(file.getKey(), file.getIv());
		} catch (InvalidKeyException ex) {
			file.getFile().delete();
			throw sneakyThrow(ex);
		}
		// follow the running download only if it belongs to this track
		TrackStream2 stream;
		// With no current download or one for another track, the file is taken as complete at its
		// present length.
		if (source == null || source.getDownloadItem().getId() != trackId) {
			stream = new TrackStream2(file, new DownloadProgress(this, file
					.getFile().length()));
		} else {
			stream = new TrackStream2(file, source);
		}
		// The raw stream is wrapped so callers only ever see decrypted bytes.
		return new DecryptingInputStream(stream, decryptor);
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}

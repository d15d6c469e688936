/*
 * Tracks the app's external files directory, creating it when missing, and re-reads it whenever a
 * media mount, unmount, share or removal broadcast arrives, so getDirectory follows the current
 * state of external storage. isAvailable is false while the platform returns no directory.
 */
package com.e247.juke.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.e247.util.log.Logger;

import java.io.File;

public class StorageSource extends BroadcastReceiver implements StorageLocation {

	private File directory;

	public StorageSource(Context context) {
		directory = context.getExternalFilesDir(null);
		ensureDirectory(directory);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_SHARED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		// Media broadcasts carry a file-scheme URI, so the filter would not match them without
		// this scheme.
		filter.addDataScheme("file");
		try {
			context.registerReceiver(this, filter);
		} catch (Exception e) {
			// If registration fails, the directory is read only once, here in the constructor.
			Logger.warnWithCause("ExternalStorageProviderImpl",
					"Failed to register listener for sdcard changes", e);
		}
	}

	@Override
	public File getDirectory() {
		return directory;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		directory = context.getExternalFilesDir(null);
		ensureDirectory(directory);
	}

	@Override
	public boolean isAvailable() {
		return directory != null;
	}

	/**
	 * Creates missing parent directories recursively before making the directory. A null file is
	 * ignored, and a failed mkdir is only logged.
	 */
	private static void ensureDirectory(File file) {
		if (file != null && (!file.exists() || !file.isDirectory())) {
			File parent = file.getParentFile();
			if (!parent.exists()) {
				ensureDirectory(parent);
			}
			if (!file.mkdir()) {
				Logger.warn("ExternalStorageProviderImpl", "Creation of directory failed.");
			}
		}
	}

}

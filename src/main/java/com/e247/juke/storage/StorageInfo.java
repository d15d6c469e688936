/*
 * Measures external storage and the track cache in megabytes, and maps sizes onto a fixed ladder
 * of 32 steps from 256 to 25600 MB. findStepIndex turns a size into a step index, getSafeSize and
 * getSizeAt turn an index back into a size, and isSpaceAvailable and hasRoomFor compare the
 * configured limit or cache usage against that ladder.
 */
package com.e247.juke.storage;

import android.os.Environment;
import android.os.StatFs;

import com.e247.juke.AppSettings;
import com.e247.juke.data.db.TrackDownload;
import com.e247.juke.store.Track2;
import com.e247.text.StringUtils;

import java.io.File;

public class StorageInfo {

	private final int[] sizeSteps = new int[] { 256, 512, 768, 1024, 1536, 2048, 2560, 3072, 3584,
			4096, 4608,
			5120, 6144, 7168, 8192, 9216, 10240, 11264, 12288, 13312, 14336, 15360, 16384, 17408,
			18432, 19456, 20480, 21504, 22528, 23552, 24576, 25600 };

	private AppSettings settings;

	public StorageInfo(AppSettings settings) {
		this.settings = settings;
	}

	public boolean isSpaceAvailable() {
		IntRange storage = getStorageStats();

		int availableSize = findStepIndex(settings.getMaxStorageUsage());
		int freeSpace = findStepIndex(storage.end);

		// Example: a limit of 1024 gives index 3, and 1500 MB free also gives index 3, so the
		// result is false.
		return freeSpace > availableSize;
	}

	/**
	 * Returns the index of the largest step not above mbCapacity. Values below 512, including
	 * those under 256, give 0, and values of 25600 or more give 31.
	 */
	public int findStepIndex(int mbCapacity) {
		for (int i = 1; i < sizeSteps.length; i++) {
			if (sizeSteps[i] > mbCapacity) {
				return i - 1;
			}
		}

		return sizeSteps.length - 1;
	}

	/**
	 * Clamps out-of-range indexes to the first or last step.
	 */
	public int getSafeSize(int step) {
		if (step >= sizeSteps.length) {
			step = sizeSteps.length - 1;
		}
		if (step < 0) {
			step = 0;
		}

		int safeSize = sizeSteps[step];
		return safeSize;
	}

	/**
	 * Does not clamp, so an index outside 0 to 31 throws ArrayIndexOutOfBoundsException.
	 */
	public int getSizeAt(int index) {
		return sizeSteps[index];
	}

	/**
	 * Returns total and available megabytes, or 0 and 0 when there is no external directory.
	 */
	public static IntRange getStorageStats() {
		File sdcard = Environment.getExternalStorageDirectory();
		IntRange result;
		if (sdcard == null) {
			result = new IntRange(0, 0);
		} else {
			StatFs stat = new StatFs(sdcard.getPath());
			// The long cast avoids int overflow in the multiplication before dividing down to
			// megabytes.
			long bytesTotal = stat.getBlockSize() * (long) stat.getBlockCount();
			long bytesAvailable = stat.getBlockSize() * (long) stat.getAvailableBlocks();
			result = new IntRange((int) (bytesTotal / 1048576), (int) (bytesAvailable / 1048576));
		}
		return result;
	}

	/**
	 * Sums only the files of downloadable tracks that have a path and exist, returning megabytes
	 * taken and the file count.
	 */
	public static IntPair getCacheStats() {
		long bytesTaken = 0;
		int fileCount = 0;
		for (Track2 t : TrackDownload.getDownloadableTracks()) {
			if (!StringUtils.isEmpty(t.getFilePath())) {
				File trackFile = new File(t.getFilePath());
				if (trackFile.exists()) {
					bytesTaken += trackFile.length();
					fileCount++;
				}
			}
		}
		return new IntPair((int) (bytesTaken / 1048576), fileCount);
	}

	public boolean hasRoomFor(int index) {
		IntPair cacheInfo = StorageInfo.getCacheStats();
		int cacheTaken = cacheInfo.row;
		int targetSize = getSizeAt(index);
		// True when the step size at index exceeds the megabytes currently cached.
		return targetSize > cacheTaken;
	}
}

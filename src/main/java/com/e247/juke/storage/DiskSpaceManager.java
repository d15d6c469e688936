package com.e247.juke.storage;

import android.os.Environment;
import android.os.StatFs;

import com.e247.util.log.Logger;
import com.e247.juke.AppSettings;
import com.e247.juke.ApplicationController;
import com.e247.juke.SettingsListener;

import java.io.File;
import java.util.List;

/**
 * Keeps the disk space used by media files within the limit from the user
 * settings and deletes files when more space is needed.
 */
class DiskSpaceManager implements DiskSpaceChecker, SettingsListener{

	// Limit in bytes that the media files may occupy on the disk.
	private long maxStorageUsage;
	private AppSettings settings;

	private StorageLocation storage;


	/**
	 * Creates a new instance of DiskSpaceChecker for the given storage
	 * location.
	 * 
	 * @param storage
	 *            Storage location
	 */
	public DiskSpaceManager(StorageLocation storage) {
		
		this.storage = storage;
		
		// The limit is computed once here and recomputed only when the storage-limit setting
		// changes.
		this.maxStorageUsage =  computeMaxUsage();
	}

	/**
	 * Checks if the space required for the given size exceeds the allowed
	 * limit.
	 * 
	 * @return True if the required space is larger than the limit
	 */
	public boolean exceedsSpaceLimit(long completeSize, boolean overrideSpaceLimit) {
		long requiredDiskSpace = 
				freeSpaceRequired(completeSize);
		
		long allowedDiskSpace = 
				spaceLimit(overrideSpaceLimit);
		
		// True means the space does not fit: e.g. 100 MB used + 5 MB reserve +
		// 10 MB file = 115 MB against a 150 MB limit less 50 MB = 100 MB gives true.
		return requiredDiskSpace > allowedDiskSpace;
	}

	/**
	 * Computes the space needed to store the given size: the current usage,
	 * a reserve of 5 MB and the size itself.
	 * @param completeSize size of the track file.
	 * @return The required space in bytes
	 */
	public long freeSpaceRequired(long completeSize) {
		// 5242880 bytes is 5 MB (5 × 1,048,576).
		return this.currentUsage() + 5242880L + completeSize;
	}

	/**
	 * @return The space limit, 50 MB less unless the limit is overridden.
	 */
	private long spaceLimit(boolean overrideSpaceLimit) {
		if (overrideSpaceLimit) {
			return maxStorageUsage;
		}
		else {
			// 52428800 bytes is 50 MB; a configured limit below 50 MB makes this negative so
			// nothing fits.
			return maxStorageUsage - 52428800L;
		}
	}

	public boolean ensureSpace(long ensureSize, List<TrackFile> deletionOrder, boolean overrideSpaceLimit) {
		
		/*
		check if needed space saftey-margin + current track size is bigger
		than available space
		*/
		long requiredDiskSpace = 
				freeSpaceRequired(ensureSize);
		
		long allowedDiskSpace = spaceLimit(overrideSpaceLimit);
		
		// Positive means this many bytes must be freed from deletionOrder.
		long deleteBytes = requiredDiskSpace - allowedDiskSpace;
		
		if(deleteBytes > 0) {
			for (TrackFile file : deletionOrder) {
				File diskFile = file.getFile();
				
				// Size is read before reset(), since the file is gone afterwards.
				long deleteSize = diskFile.length();
				boolean deleted = file.reset();
				

				if (deleted) {
					Logger.info("DiskSpaceManager", "File deleted: " + diskFile.getName());
					// Only successfully reset files count toward the freed bytes.
					deleteBytes -= deleteSize;
				}
				
				//check if we have space availible after delete.
				if(deleteBytes <= 0)
					return true;
			}
			
			// The list ran out before enough space was freed; files already deleted stay deleted.
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Lazily fetches the settings and registers for their changes.
	 */
	private void ensureSettings() {
		if(settings == null) {
			settings = ApplicationController.getInstance().getSettings();
			settings.addSettingsListener(this);
		}	
	}
	
	/**
	 * Computes the max usage in bytes from the user settings, limited by the
	 * space available on the external storage.
	 * @return max usage.
	 */
	private long computeMaxUsage() {
		
		ensureSettings();

		long userSpace = (long)settings.getMaxStorageUsage();
		// Current usage in whole MB, truncated.
		long localSpace = this.directorySize(storage.getDirectory()) / 1048576L;
		
		// When more is already stored than the user limit, the limit is used as is and free disk
		// is not checked.
		if (localSpace > userSpace) {
			return userSpace*1048576L; 
		}
		else {
			try {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				// Free external storage in whole MB; the product is in long to avoid int overflow.
				long availableLocal = (blockSize * availableBlocks) / 1048576L;
				// Space already used counts as available too, so the limit is what is stored plus
				// what is free, capped by the user setting; e.g. 200 MB stored + 300 MB free with
				// a 1000 MB setting gives 500 MB.
				availableLocal = localSpace + availableLocal;
				
				//limit usage.
				userSpace = Math.min(availableLocal, userSpace);
				
				return userSpace * 1048576L;
			} catch (Exception e) {
				
				// If the disk query fails, the plain user setting is used.
				return userSpace * 1048576L;
			}
		}
	}

	/**
	 * Returns the bytes used in the storage directory.
	 * @return Used bytes, or 0 if the storage is not available. 
	 */
	public long currentUsage() {
		if(storage.isAvailable() == false)
			return 0l;
	
		long currentUsage =
			directorySize(storage.getDirectory());
	
		return currentUsage;
	}
	
	
	private static long directorySize(File directory) {
		
		long size = 0;
		
		if (directory != null && directory.exists()) {
			if (directory.isDirectory()) {
				File[] files = directory.listFiles();
				if (files != null) {
					for (File f : files) {
						// Recurses into subdirectories; unreadable directories add 0.
						size += directorySize(f);
					}
				}
			}
			else {
				size = directory.length();
			}
		}
		return size;
	}

	@Override
	public void onSettingChanged(AppSettings settings, String key) {
		
		if ("maxStorageUsage".equals(key)) {
			maxStorageUsage = computeMaxUsage();
		} 
	}


}

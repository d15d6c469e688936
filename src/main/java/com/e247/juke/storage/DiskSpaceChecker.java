package com.e247.juke.storage;

import java.util.List;

/**
 * Implement this interface to keep track of the disk space available for
 * storing media files.
 */
interface DiskSpaceChecker {

	/**
	 * Checks if the required bytes exceed the allowed space limit.
	 * <p>
	 * If <code>overrideSpaceLimit</code> is true, the complete configured
	 * limit may be used; otherwise 50 MB of it are held back.
	 * 
	 * @param completeSize amount of bytes to check. A reserve of 5 MB is
	 *        included in this calculation.
	 * @param overrideSpaceLimit disables the 50 MB reservation.
	 * @return True if the required space exceeds the limit.
	 */
	boolean exceedsSpaceLimit(long completeSize, boolean overrideSpaceLimit);

	/**
	 * Deletes media files in the given order until the required space fits
	 * within the limit.
	 * <p>
	 * If <code>overrideSpaceLimit</code> is true, the complete configured
	 * limit may be used; otherwise 50 MB of it are held back.
	 * 
	 * @param ensureSize amount of bytes that should fit.
	 * @param deletionOrder files that may be removed, in this order.
	 * @param overrideSpaceLimit disables the 50 MB reservation.
	 * @return True if the space fits or enough space could be freed.
	 */
	boolean ensureSpace(long ensureSize, List<TrackFile> deletionOrder, boolean overrideSpaceLimit);
	
	
}

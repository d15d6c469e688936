/*
 * Provides a storage directory and whether it is currently usable.
 */
package com.e247.juke.storage;

import java.io.File;

public interface StorageLocation {
	File getDirectory();

	boolean isAvailable();
}

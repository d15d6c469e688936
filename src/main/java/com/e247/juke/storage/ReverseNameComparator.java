package com.e247.juke.storage;

import com.e247.juke.entities.Playlist2;

import java.util.Comparator;

/**
 * Compares playlists by their modification time stamp, newest first.
 */
final class ReverseNameComparator implements Comparator{

	@Override
	public int compare(Object source, Object destination) {
		// Throws ClassCastException if either argument is not a Playlist2.
		return compareByModified((Playlist2 )source, (Playlist2 )destination);
	}
	
	
	/**
	 * Null playlists or null time stamps compare as equal (0), so such entries keep no defined
	 * position relative to others.
	 */
	public int compareByModified(Playlist2 source, Playlist2 destination) {
		int returnval = 0;

		if ((source == null) || (destination == null)) {
			return returnval;
		}

		String sourceModified = source.getModified();
		String destinationModified = destination.getModified();

		if ((sourceModified == null) || (destinationModified == null)) {
			return returnval;
		}

		// Arguments are swapped against the usual order to sort descending; String.compareTo is
		// case-sensitive, so uppercase text sorts after lowercase text here.
		returnval = destinationModified.compareTo(sourceModified);
		
	    return returnval;
	  }

	
}

package com.e247.juke.storage;

import com.e247.juke.entities.Playlist2;

import java.util.Comparator;

/**
 * Compares playlists by name in reverse alphabetical order.
 */
final class ReverseNameComparator implements Comparator{

	@Override
	public int compare(Object source, Object destination) {
		// Throws ClassCastException if either argument is not a Playlist2.
		return compareByName((Playlist2 )source, (Playlist2 )destination);
	}
	
	
	/**
	 * Null playlists or null names compare as equal (0), so such entries keep no defined position
	 * relative to others.
	 */
	public int compareByName(Playlist2 source, Playlist2 destination) {
		int returnval = 0;

		if ((source == null) || (destination == null)) {
			return returnval;
		}

		String sourceName = source.getName();
		String destinationName = destination.getName();

		if ((sourceName == null) || (destinationName == null)) {
			return returnval;
		}

		// Arguments are swapped against the usual order to sort descending; String.compareTo is
		// case-sensitive, so uppercase names sort after lowercase ones here.
		returnval = destinationName.compareTo(sourceName);
		
	    return returnval;
	  }

	
}

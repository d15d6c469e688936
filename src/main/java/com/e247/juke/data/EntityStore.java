/*
 * Contract that returns a SessionInfo by name and stores strings by name.
 */
package com.e247.juke.data;

import com.e247.juke.entities.SessionInfo;

public interface EntityStore {
	
	SessionInfo getEntity(String name);
	
	void putEntity(String name, String value);

}

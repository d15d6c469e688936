/*
 * Saves id to master-id entries and loads id lists for an id.
 */
package com.e247.juke.sync;

import java.util.List;

public interface IdListStore {
    public void saveEntry(String id, String masterId);
    public List<String> loadIds(String id);
}

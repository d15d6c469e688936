/*
 * Holds locally made track adds and removes, keyed by track and album id, which SyncTask sends to
 * the server and then clears.
 */
package com.e247.juke.sync;

import com.e247.juke.data.db.RowValues;

import java.util.List;
import java.util.Set;

public interface PendingStore {

	public Set<String> getPendingKeys();

	public void addPending(String trackId, String albumId);

	public List<RowValues> getPendingAdds();
	public void removePending(String trackId, String albumId);
	public List<RowValues> getPendingRemoves();

	public void clearPending();

	public void markSynced(String trackId, String albumId);

	public int countPending();

}

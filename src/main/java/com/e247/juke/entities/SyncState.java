package com.e247.juke.entities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A page of the user's MyJuke library: pendingCount holds the page number, errorCount the number
 * of pages, retryCount the number of tracks and lastSyncDate the library's modification time.
 */
public class SyncState {
    private boolean enabled = true;
    private Date lastSyncDate;
    private int pendingCount;
    private int errorCount;
    private int retryCount;
    private List<MyJukeEntry> entries = new ArrayList<MyJukeEntry>();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Date getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(Date lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public List<MyJukeEntry> getEntries() {
        return entries;
    }

    public void addEntry(MyJukeEntry entry) {
        entries.add(entry);
    }
}

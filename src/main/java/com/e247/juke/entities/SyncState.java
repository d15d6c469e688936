package com.e247.juke.entities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A page of the user's MyJuke library: currentPage holds the page number, pageCount the number
 * of pages, trackCount the number of tracks and modified the library's modification time.
 */
public class SyncState {
    /**
     * Unlike the other fields, enabled starts true, so a fresh state counts as enabled.
     */
    private boolean enabled = true;
    private Date modified;
    /**
     * Page numbers and counts are 0 until set. Nothing checks currentPage against pageCount.
     */
    private int currentPage;
    private int pageCount;
    private int trackCount;
    private List<MyJukeEntry> entries = new ArrayList<MyJukeEntry>();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public List<MyJukeEntry> getEntries() {
        // This is the live list of this page's entries only.
        return entries;
    }

    public void addEntry(MyJukeEntry entry) {
        entries.add(entry);
    }
}

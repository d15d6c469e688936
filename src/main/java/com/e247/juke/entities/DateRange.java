package com.e247.juke.entities;

import java.util.Date;

/**
 * The reply to a MyJuke update: priority holds the error code, modified the new modification
 * time and oldModified the one it replaces.
 */
public class DateRange {
    private int priority;
    private Date modified;
    private Date oldModified;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public Date getOldModified() {
        return oldModified;
    }

    public void setOldModified(Date oldModified) {
        this.oldModified = oldModified;
    }
}

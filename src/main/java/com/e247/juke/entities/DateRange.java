package com.e247.juke.entities;

import java.util.Date;

/**
 * The reply to a MyJuke update: the error code, the new modification time (modified) and the one
 * it replaces (oldModified).
 */
public class DateRange {
    private int errorCode;
    /**
     * Both dates stay null until set, and neither setter checks their order.
     */
    private Date modified;
    private Date oldModified;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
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

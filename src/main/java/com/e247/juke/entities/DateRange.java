package com.e247.juke.entities;

import java.util.Date;

/**
 * The reply to a MyJuke update: priority holds the error code, start the new modification time
 * and end the one it replaces.
 */
public class DateRange {
    private int priority;
    private Date startDate;
    private Date endDate;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}

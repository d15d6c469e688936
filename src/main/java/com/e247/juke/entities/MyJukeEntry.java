package com.e247.juke.entities;

import java.util.Date;

/**
 * A track of the user's MyJuke library, with the date it was added.
 */
public class MyJukeEntry extends Track {
    private Date date;

    /**
     * The position is stored as the track position.
     */
    public void setPosition(String position) {
        setTrackPosition(position);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(DateBuilder date) {
        // The date is converted at once, so a null builder throws NullPointerException.
        this.date = date.toDate();
    }
}

package com.e247.juke.entities;

import java.util.Date;

/**
 * A cached server reply: its cache key, the reply and the time it was cached.
 */
public class SessionInfo {
    private String key;
    private String response;
    /**
     * The timestamp is null until set. Nothing here compares it with the current time.
     */
    private Date timestamp;

    public void setKey(String key) {
        this.key = key;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}

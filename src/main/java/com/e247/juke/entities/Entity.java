package com.e247.juke.entities;

import java.io.Serializable;

/**
 * Base of the entities parsed from server replies. A reply of "nochange" is an unchanged Entity.
 */
public class Entity implements Serializable {
    private String id;
    /**
     * The flag is false by default, so a parsed entity counts as changed unless it is marked.
     */
    private boolean unchanged;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isUnchanged() {
        return unchanged;
    }

    public void setUnchanged(boolean unchanged) {
        this.unchanged = unchanged;
    }
}

package com.e247.juke.entities;

import java.io.Serializable;

/**
 * Base of the entities parsed from server replies. A reply of "nochange" is a selected Entity.
 */
public class Entity implements Serializable {
    private String id;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

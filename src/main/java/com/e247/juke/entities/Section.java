/*
 * Holds one titled section with its comment, description and items, the items kept in order of
 * adding.
 */
package com.e247.juke.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * One section (marquee) of the front page or the radio page, with its items.
 */
public class Section extends Entity {
    private String comment;
    private String title;
    private String description;
    /**
     * Typed as Entity so one section can hold items of different kinds, and readers check each
     * item's type before using it.
     */
    private List<Entity> items = new ArrayList<Entity>();

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Entity> getItems() {
        return items;
    }

    /**
     * Appends without a duplicate check.
     */
    public void addItem(Entity item) {
        items.add(item);
    }
}

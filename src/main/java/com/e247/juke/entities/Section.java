package com.e247.juke.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * One section (marquee) of the front page or the radio page, with its items.
 */
public class Section extends Entity {
    private String title;
    private String description;
    private String footer;
    private List<Entity> items = new ArrayList<Entity>();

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

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public List<Entity> getItems() {
        return items;
    }

    public void addItem(Entity item) {
        items.add(item);
    }
}

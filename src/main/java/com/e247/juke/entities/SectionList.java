package com.e247.juke.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of the front page or the radio page.
 */
public class SectionList {
    /**
     * Sections are kept in the order added, and the getter hands out the live list.
     */
    private List<Section> sections = new ArrayList<Section>();

    public List<Section> getSections() {
        return sections;
    }

    public void addSection(Section section) {
        sections.add(section);
    }
}

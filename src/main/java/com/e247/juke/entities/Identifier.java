package com.e247.juke.entities;

/**
 * An error the server replied with, or the reason a reply could not be parsed.
 */
public class Identifier {
    /**
     * The value is set once in the constructor, and there is no setter.
     */
    private String value;

    public Identifier(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

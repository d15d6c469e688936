package com.e247.juke.gui;

/**
 * A saved list scroll state: the first visible row and its top offset in pixels.
 */
public class ListPosition {
    /**
     * Both values are fixed at construction, so a saved position cannot change afterwards.
     */
    private final int position;
    private final int offset;

    public ListPosition(int position, int offset) {
        this.position = position;
        this.offset = offset;
    }

    public int getPosition() {
        return position;
    }

    public int getOffset() {
        return offset;
    }
}

package com.e247.juke.entities;

/**
 * A genre: its name and its pictures in four sizes.
 */
public class Column {
    public static final int PIC_95 = 0;
    public static final int PIC_160 = 1;
    public static final int PIC_190 = 2;
    public static final int PIC_320 = 3;
    /** The picture shown on a genre tile. */
    public static final int valueIndex = PIC_160;

    private String name;
    /**
     * There is one slot per PIC_ constant, four in all. An index outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] values = new String[PIC_320 + 1];

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue(int index) {
        return values[index];
    }

    public void setValue(int index, String value) {
        values[index] = value;
    }
}

package com.e247.juke.entities;

/**
 * The cover image URLs of an item, one slot per size: small, medium, big, smart320 and smart640.
 */
public class Names extends Entity {
    public static final int firstIndex = 0;
    public static final int secondIndex = 1;
    public static final int thirdIndex = 2;
    public static final int fourthIndex = 3;
    public static final int lastIndex = 4;

    /**
     * There are five slots, indices 0 to 4, ordered from smallest to largest.
     */
    private String[] values = new String[lastIndex + 1];

    public String getValue(int index) {
        return values[index];
    }

    public void setValue(int index, String value) {
        values[index] = value;
    }

    /** The smallest cover that is set. */
    public String getFirstValue() {
        // Null and empty strings are skipped. The result is null when every slot is empty.
        for (String value : values) {
            if (value != null && value.length() > 0) {
                return value;
            }
        }
        return null;
    }

    /** The largest cover that is set. */
    public String getLastValue() {
        for (int i = lastIndex; i >= firstIndex; i--) {
            if (values[i] != null && values[i].length() > 0) {
                return values[i];
            }
        }
        return null;
    }

    public String getImageUrl() {
        // getImageUrl and getCoverBig read slot 4 only and never fall back to a smaller cover.
        // getCoverSmall reads slot 1.
        return values[lastIndex];
    }

    public String getCoverSmall() {
        return values[secondIndex];
    }

    public String getCoverBig() {
        return values[lastIndex];
    }
}

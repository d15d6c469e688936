/*
 * Static string helpers: null-safe emptiness and blankness checks, a digit-only check built on
 * isEmpty, joining with a separator, and "{name}" placeholder substitution. The Object[] join
 * delegates to the Collection join, while the int[] join keeps its own loop.
 */
package com.e247.text;

import java.util.Collection;
import java.util.Map;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    /**
     * trim drops only characters up to U+0020, so a string of no-break spaces does not count as
     * blank.
     */
    public static boolean isBlank(CharSequence value) {
        return value == null || value.toString().trim().length() == 0;
    }

    /**
     * True for a non-empty string of decimal digits only.
     */
    public static boolean isNumeric(CharSequence value) {
        if (isEmpty(value)) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            // Character.isDigit also accepts non-ASCII decimal digits. A true result does not
            // bound the length either, so a long string may not fit in an int.
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String join(Collection<?> items, String separator) {
        StringBuilder out = new StringBuilder();
        boolean first = true;
        // Null items are appended as "null", and an empty collection gives "".
        for (Object item : items) {
            if (!first) {
                out.append(separator);
            }
            // The separator goes before every item except the first, so ["a","b"] with "," gives
            // "a,b".
            first = false;
            out.append(item);
        }
        return out.toString();
    }

    public static String join(Object[] items, String separator) {
        // A null array throws here, while null elements are appended as "null".
        return join(java.util.Arrays.asList(items), separator);
    }

    public static String join(int[] items, String separator) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                out.append(separator);
            }
            out.append(items[i]);
        }
        return out.toString();
    }

    /**
     * Replaces each "{name}" in text with the value params hold for name; unknown names stay.
     */
    public static String replacePlaceholders(String text, Map<String, ?> params) {
        String result = text;
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Values are inserted in the map's iteration order, and a later entry also replaces
            // placeholders that an earlier value brought in. A null value becomes "null", so "Hi
            // {n}" with n null gives "Hi null".
            result = result.replace("{" + entry.getKey() + "}", String.valueOf(entry.getValue()));
        }
        return result;
    }
}

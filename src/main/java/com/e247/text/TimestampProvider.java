/*
 * Formats the current wall-clock time as local date-time text.
 */
package com.e247.text;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimestampProvider {
    private TimestampProvider() {
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String timestamp() {
        // A new formatter per call avoids sharing a non-thread-safe SimpleDateFormat.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}

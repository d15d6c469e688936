/*
 * Copies a display's pixel width and height once at construction, so later changes to the metrics
 * object are not seen.
 */
package com.e247.util.text;

import android.util.DisplayMetrics;

public class ScreenSize {
    private final int width;
    private final int height;

    public ScreenSize(DisplayMetrics metrics) {
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

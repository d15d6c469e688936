/*
 * Receives loadImage's result: the bitmap, or null when downloading failed.
 */
package com.e247.util.net;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}

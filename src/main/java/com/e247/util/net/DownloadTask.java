/*
 * Background job behind one ImageDownloader load. doInBackground fetches the bitmap off the main
 * thread through downloadBitmap, and onPostExecute, on the main thread, hands it to the view and
 * the callback. Results are delivered only while the view's CoverDrawable still points at this
 * task, so a view reused for another URL is not overwritten.
 */
package com.e247.util.net;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.e247.util.log.Logger;

import java.lang.ref.WeakReference;

class DownloadTask extends AsyncTask<String, Void, Bitmap> {
    private static final String COMPONENT = "ImageDownloader";


    private final ImageDownloader owner;
    private final WeakReference<ImageView> imageRef;
    private final WeakReference<BitmapCallback> bitmapCallbackRef;

    /**
     * Starts true at construction, so shouldDownload treats a queued task as running; it is
     * cleared only in onPostExecute.
     */
    private boolean running = true;
    /**
     * Null until doInBackground starts; shouldDownload compares it with a new URL and cancels this
     * task on a mismatch or while it is null.
     */
    String url;

    public DownloadTask(ImageDownloader owner, ImageView imageView, BitmapCallback bitmapCallback) {
        this.owner = owner;

        imageRef = new WeakReference<ImageView>(imageView);
        bitmapCallbackRef = new WeakReference<BitmapCallback>(bitmapCallback);
    }


    public boolean isRunning() {
        return running;
    }

    @Override
    protected Bitmap doInBackground(String... params) {

        running = true;

        Bitmap bitmap = null;

        Thread.currentThread().setName("ImageDownloader: Bitmap downloader async task");

        url = params[0];

        // Any exception is logged and yields null, which onPostExecute handles like a failed
        // download.
        try {
            bitmap = owner.downloadBitmap(url);
        } catch (Exception e) {
            Logger.debug(COMPONENT, "Error doing bitmap " + e);
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {

        running = false;

        if (isCancelled()) {
            //Canceled task, we stop there

            bitmap = null;
        }

        if (imageRef != null) {
            ImageView imageView = imageRef.get();

            // Returns null when the view has been collected, was never given (as with
            // downloadImage) or no longer holds a cover, and in those cases neither the view nor
            // the callback is touched.
            final DownloadTask bitmapDownloaderTask = ImageDownloader.getDownloadTask(imageView, false);

            //Only if the task is still the one trying to load bitmap in the view, otsherwise imageView could have been recycled
            if (this == bitmapDownloaderTask) {

                //uncover
                if (bitmap != null) {
                    //image not null, we show it
                    imageView.setImageBitmap(bitmap);
                } else {
                    //setTag so we know image could not be decoded
                    imageView.setTag(url);
                }
                if (bitmapCallbackRef != null) {
                    BitmapCallback bitmapCallback = bitmapCallbackRef.get();
                    if (bitmapCallback != null) {
                        bitmapCallback.onBitmapLoaded(bitmap);
                    }
                }
            }
        }
    }
}

/*
 * Loads images by URL into an ImageView, a BitmapCallback, or only into the on-disk cache.
 * loadImage first tries getCachedBitmap, which decodes the cache file scaled to the screen; on a
 * miss, downloadInto starts a DownloadTask whose background thread calls downloadBitmap to fetch,
 * decode and store the image as JPEG. A view's pending task is tracked through the CoverDrawable
 * placed in it, which shouldDownload uses to cancel a task for another URL or to skip a duplicate.
 * One shared instance holds the cache directory and the decode options for each file.
 */
package com.e247.util.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.e247.util.log.Logger;
import com.e247.juke.ApplicationController;
import com.e247.juke.DrawableResources;
import com.e247.util.text.ScreenSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class ImageDownloader {
    private static final String COMPONENT = "ImageDownloader";

    private File cacheDir;
    private ScreenSize screenSize;

    /**
     * Decode options for each cache file path, so decodeSampled reads a file's bounds only once.
     */
    private Map<String, Options> _optionsCache = new HashMap<String, Options>();

    private static ImageDownloader instance = null;

    private ImageDownloader(File cacheDir) {
        this.cacheDir = cacheDir;

        try {
            Logger.debug(COMPONENT, "Looking for directory " + this.cacheDir.getAbsolutePath());
            if (this.cacheDir.exists() && this.cacheDir.isDirectory()) {
                //directory exists
                Logger.debug(COMPONENT, "Directory exists");
            } else {
                //directory does not exist, we create it
                Logger.debug(COMPONENT, "Have to create directory first");

                // mkdir creates only the last directory level; if it fails, the instance is still
                // built, and downloadBitmap later calls mkdirs on each file's parent.
                if (this.cacheDir.mkdir()) {
                    Logger.debug(COMPONENT, "Directory created");

                } else {
                    Logger.error(COMPONENT, "Could not create directory");

                }

            }
        } catch (Exception e) {
            // Any Exception or Error raised while checking the directory is logged and swallowed,
            // so construction never fails.
            Logger.debug(COMPONENT, "Exception during creation of ImageDownloader");
        } catch (Error e) {
            Logger.debug(COMPONENT, "Error during creation of ImageDownloader");

        }
    }

    /**
     * Only the first call's cacheDir is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static ImageDownloader getInstance(File cacheDir) {
        if (instance == null) {
            instance = new ImageDownloader(cacheDir);
        }
        return instance;
    }


    /**
     * Download image
     *
     * @see loadImage
     */
    public void downloadImage(String url) {
        // With neither a view nor a callback, the visible effect is filling the disk cache: on a
        // miss a download starts, and downloadBitmap writes the file.
        loadImage(url, null, null);
    }

    /**
     * Display Image
     *
     * @param url
     * @param imageView
     * @see loadImage
     */
    public void displayImage(String url, ImageView imageView) {
        loadImage(url, imageView, null);
    }

    /**
     * The cache lookup and its file decode run on the caller's thread; only a miss goes to a
     * background DownloadTask. A null url fails the lookup, and downloadInto then clears the view.
     */
    public void loadImage(String url, ImageView imageView, BitmapCallback bitmapCallback) {
        Bitmap cachedImage = getCachedBitmap(url);

        if (cachedImage == null) {
            //Bitmap does not exist, so we donwload it asynchronously
            downloadInto(url, imageView, bitmapCallback);

        } else {
            //Bitmap is present, we load it
            if (imageView != null) {
                //check for any async task for this imageView
                shouldDownload(url, imageView);

                // shouldDownload above has already removed any cover and cancelled a task for
                // another URL; a task still running for the same URL then finds no cover and skips
                // this view, so the cached image stays.
                imageView.setImageBitmap(cachedImage);

            }
            if (bitmapCallback != null) {
                bitmapCallback.onBitmapLoaded(cachedImage);
            }
        }
    }

    /**
     * A null url clears the view but never calls the callback.
     */
    private void downloadInto(String url, ImageView imageView, BitmapCallback bitmapCallback) {
        //we try to download
        if (url == null) {
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }


        } else {
            //trying to download
            if (shouldDownload(url, imageView)) {

                //create async task and cover image
                final DownloadTask task = new DownloadTask(this, imageView, bitmapCallback);

                // The cover is set before execute, so the view already points at this task when
                // onPostExecute checks it; with no view there is nothing to cover.
                if (imageView != null) {
                    imageView.setImageDrawable(new CoverDrawable(task, imageView));
                }

                // If execute throws, the failure is only logged and the view keeps the cover,
                // because onPostExecute never runs to replace it.
                try {
                    task.execute(url);
                } catch (Exception e) {
                    Logger.warn(COMPONENT, "Could not download");
                }
            }
        }
    }


    /**
     * Trace: no view, no cover or a collected task gives true; a task whose url is null or
     * different is cancelled and true is returned; a task for the same url gives true only once it
     * has finished. Whenever a cover is present it is removed first, even when false is returned.
     */
    private static boolean shouldDownload(String url, ImageView imageView) {
        if (imageView != null) {
            final DownloadTask task = getDownloadTask(imageView, true);

            if (task != null) {
                final String taskUrl = task.url;

                if (taskUrl == null || !taskUrl.equals(url)) {
                    task.cancel(true);
                } else {
                    //same url: no new download while the previous one is still running
                    return true && !task.isRunning();
                }
            }
        }
        return true;
    }

    /**
     * Returns the task of the view's CoverDrawable, or null when the view is null, holds no cover,
     * or the task has been collected; with uncover set, the view gets back the drawable the cover
     * wraps.
     */
    static DownloadTask getDownloadTask(ImageView imageView, boolean uncover) {
        if (imageView != null) {

            final Drawable drawable = imageView.getDrawable();

            if (drawable instanceof CoverDrawable) {

                final CoverDrawable coverDrawable = (CoverDrawable) drawable;

                if (uncover) {

                    //uncovering
                    imageView.setImageDrawable(coverDrawable.delegate);
                }

                return coverDrawable.getTask();
            }
        }
        return null;
    }

    /**
     * Runs on a DownloadTask's background thread. Only the success path returns a bitmap; being
     * offline, a non-200 status, a missing entity or any caught failure all end in null.
     */
    public Bitmap downloadBitmap(String urlString) {
        Bitmap downloadedBitmap = null;

        if (NetworkUtils.isOnline()) {
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setSoTimeout(httpParams, 14000);
            HttpConnectionParams.setConnectionTimeout(httpParams, 4000);

            HttpClient httpClient = new DefaultHttpClient(httpParams);

            HttpGet httpGet = new HttpGet(urlString);
            try {

                HttpResponse response = httpClient.execute(httpGet);

                final int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode != HttpStatus.SC_OK) {
                    Logger.error(COMPONENT, "Error " + statusCode + " while retrieving bitmap from " + urlString);
                    return downloadedBitmap;
                }

                final HttpEntity entity = response.getEntity();

                if (entity != null) {

                    InputStream iStream = null;
                    try {
                        try {
                            iStream = entity.getContent();
                            // The wrapper makes skip requests issued during decoding advance the
                            // full count unless the stream ends.
                            Bitmap bitmap = BitmapFactory.decodeStream(new SkippingInputStream(iStream));

                            //store to cache directory
                            File file = new File(cacheDir, cacheFileName(urlString));

                            Logger.debug(COMPONENT, "Looking for " + file);
                            // cacheFileName can contain slashes, so the file may sit in a
                            // subdirectory that must be created first.
                            final File parent = file.getParentFile();

                            if (!parent.exists()) {
                                //To check if dir exists first
                                Logger.debug(COMPONENT, "Have to create cache directory " + parent);

                                parent.mkdirs();

                            }
                            FileOutputStream out = new FileOutputStream(file);
                            // Every image is re-encoded as JPEG at quality 75 whatever its source
                            // format; a null from decodeStream makes this call throw, and the
                            // catch below turns that into a null result.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);

                            out.close();

                            return bitmap;

                        } catch (Exception e) {

                            Logger.warn(COMPONENT, "Error downloading image : " + e);

                        } catch (OutOfMemoryError o) {
                            Logger.debug(COMPONENT, "ERROR DOING BITMAP STUFF");

                        }

                    } finally {
                        // Closing the stream and consuming the entity release the response; an
                        // IOException thrown here reaches the outer catch, which aborts the
                        // request.
                        if (iStream != null) {
                            iStream.close();
                        }
                        entity.consumeContent();
                    }
                }

            } catch (IOException e) {
                httpGet.abort();
                Logger.errorWithCause(COMPONENT, "I/O error while retrieving bitmap from " + urlString, e);
            } catch (IllegalStateException e) {
                httpGet.abort();
                Logger.error(COMPONENT, "Incorrect URL: " + urlString);

            } catch (Exception e) {
                httpGet.abort();
                Logger.errorWithCause(COMPONENT, "Error while retrieving bitmap from " + urlString, e);
            } catch (OutOfMemoryError o) {
                Logger.debug(COMPONENT, "Out Of Memory " + o);
            }
        }

        return downloadedBitmap;
    }


    private String cacheFileName(String url) {
        String imgName = url.substring(url.lastIndexOf("/") + 1);

        if (url.startsWith("http://static.example/xmlserver/img/")) {
            String[] split = url.split("img/");
            return split[1];
        }

        return lib.hash.util.HashUtil.hash(url);
    }

    /**
     * Returns null on a miss or any failure; a null url throws inside the try and is caught, so it
     * also yields null.
     */
    public Bitmap getCachedBitmap(String url) {
        try {
            Logger.debug(COMPONENT, "URL " + url);

            // This one URL is answered with the bundled load_cover bitmap without touching the
            // disk; if that resource is not a BitmapDrawable, the normal file lookup follows.
            if (url.equals("http://www.shop.example/hostshops/shop/type_c/sites/wwwshopexample/public/images/content/noCoverCd.png")) {
                final Drawable drawable = ApplicationController.getInstance().getResources().getDrawable(DrawableResources.load_cover);
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    return bitmapDrawable.getBitmap();
                }
            }

            File file = new File(cacheDir, cacheFileName(url));
            Logger.debug(COMPONENT, "Looking for " + file);
            if (file.exists()) {
                //get it
                Logger.debug(COMPONENT, "File exists, we read it and return it as a bitmap");

                return decodeSampled(file.getAbsolutePath());
            }
        } catch (Exception e) {
            Logger.warn(COMPONENT, "Exception getting cachec bitmap :" + e);

        } catch (Error e) {
            Logger.warn(COMPONENT, "Error getting cachec bitmap :" + e);
        }
        Logger.debug(COMPONENT, "cached image does not exists");
        //If image does not exist, return null
        return null;
    }

    /**
     * The factor 2 in the sizes below equals the two bytes per pixel of RGB_565, the config used
     * for the final decode.
     */
    private Bitmap decodeSampled(String path) throws IOException {
        Options bitmapOptions = _optionsCache.get(path);
        if (screenSize == null) {
            screenSize = ApplicationController.getInstance().getScreenSize();
        }

        if (bitmapOptions == null) {
            //read only the bounds first to pick a sample size

            InputStream iStream = null;
            iStream = new FileInputStream(path);

            BitmapFactory.Options justBoundsOpts = new BitmapFactory.Options();
            justBoundsOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(iStream, null, justBoundsOpts);
            iStream.close();

            int width = justBoundsOpts.outWidth;
            int height = justBoundsOpts.outHeight;
            int size = screenSize.getWidth() * screenSize.getHeight() * 2;
            int maxSize = screenSize.getWidth() * screenSize.getWidth() * 2;
            // maxSize ends up as the smaller of screen width*height*2 and width*width*2.
            if (maxSize >= size) maxSize = size;

            int inSampleSize = 1;
            // Math.pow returns a double, so 1 / Math.pow is a fraction, not integer division. On a
            // 480x800 screen maxSize is 480*480*2 = 460800; a 1000x1000 image gives 2000000 at 1,
            // 500000 at 2 and about 222222 at 3, so inSampleSize becomes 3.
            while ((width * height * 2) * (1 / Math.pow(inSampleSize, 2)) > maxSize) {
                inSampleSize++;
            }
            bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inSampleSize = inSampleSize;
            bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            // Stored by path, so later decodes of this file skip the bounds pass and reuse the
            // same sample size.
            _optionsCache.put(path, bitmapOptions);
        }

        InputStream bitmapStream = new FileInputStream(path);

        Bitmap decodeStream = BitmapFactory.decodeStream(bitmapStream, null, bitmapOptions);

        bitmapStream.close();

        return decodeStream;
    }

}

/*
 * Image view that defers loading: the tag names the image, and the first draw with a tag passes it
 * to a downloader obtained with the app cache directory.
 */
package com.e247.juke.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.e247.util.net.ImageDownloader;
import com.e247.util.log.Logger;

/**
 * Replaces the standard ImageView such that the image named by its tag is
 * loaded when the view is drawn.
 * 
 */
public class LazyImageView extends ImageView {

	/**
	 * Shared by all instances; each constructor replaces it.
	 */
	private static ImageDownloader imageDownloader;

	public LazyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			imageDownloader = ImageDownloader.getInstance(context.getCacheDir());
		} catch (Exception ex) {
			Logger.error("LazyImageView",
					"Exception getting image downloader " + ex);
		} catch (Error err) {
			Logger.error("LazyImageView",
					"Error getting image downloader " + err);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getTag() != null) {
			try {
				Logger.debug("LazyImageView",
						"LazyImageView tag: " + getTag().toString());
				imageDownloader.displayImage(getTag().toString(), this);
				// Clearing the tag stops later draws from loading again; if display throws, the
				// tag stays and the next draw retries.
				setTag(null);
			} catch (Exception ex) {
				Logger.error("LazyImageView", "Exception :" + ex);
			}
		}
		super.onDraw(canvas);

	}

}

/*
 * Placeholder drawable that ImageDownloader puts into an ImageView while a DownloadTask loads its
 * image, so the view itself records which task owns it. Drawing, sizing, alpha and filter calls
 * all pass straight to a wrapped drawable. getDownloadTask reaches the task through getTask and
 * can put the wrapped drawable back into the view.
 */
package com.e247.util.net;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.e247.juke.DrawableResources;

import java.lang.ref.WeakReference;

class CoverDrawable extends Drawable {

    /**
     * Weak, so a view showing this cover does not keep a finished or cancelled task alive; getTask
     * then returns null.
     */
    private final WeakReference<DownloadTask> taskRef;
    Drawable delegate;

    public CoverDrawable(DownloadTask task, ImageView target) {

        taskRef = new WeakReference<DownloadTask>(task);
        // Keeps the current image when the view is visible and has one, otherwise shows the
        // load_cover resource; because shouldDownload uncovers the view first, this is not
        // normally an earlier cover.
        if (target.isShown() && target.getDrawable() != null) {
            delegate = target.getDrawable();
        } else {
            delegate = target.getContext().getResources().getDrawable(DrawableResources.load_cover);
        }
    }

    public DownloadTask getTask() {
        return taskRef.get();
    }


    @Override
    protected void onBoundsChange(Rect bounds) {
        delegate.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        delegate.draw(canvas);
    }

    @Override
    public int getOpacity() {
        return delegate.getOpacity();
    }

    @Override
    public void setAlpha(int alpha) {
        delegate.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        delegate.setColorFilter(cf);
    }

    @Override
    public int getIntrinsicHeight() {
        return delegate.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return delegate.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return delegate.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return delegate.getMinimumWidth();
    }
}

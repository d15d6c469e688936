package com.e247.juke.task;

import android.view.View;

import java.util.Iterator;

/**
 * {@code PostExecuteRunnable} is called right after the background task completes using the {@code setResult(...)} method.
 */
class PostExecuteRunnable implements Runnable {
    final BackgroundTask task;

    PostExecuteRunnable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Views are hidden before onComplete, on every completion dispatch, including error and
        // cancellation.
        for (Iterator iterator = task.views.iterator(); iterator.hasNext();) {
            View v = (View) iterator.next();
            v.setVisibility(View.GONE);
        }
        task.onComplete(task);
    }
}

/*
 * Main-thread step that execute2 dispatches before starting the worker: it makes every view passed
 * to execute2 visible, then calls onPreExecute.
 */
package com.e247.juke.task;

import android.view.View;

import com.e247.util.log.Logger;

import java.util.Iterator;

class PreExecuteRunnable implements Runnable {
    final BackgroundTask task;

    PreExecuteRunnable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        for (Iterator iterator = task.views.iterator(); iterator.hasNext();) {
            View v = (View) iterator.next();
            v.setVisibility(View.VISIBLE);
        }
        // An exception from onPreExecute is logged and recorded with setError, which dispatches
        // completion; execute2 still starts the worker afterwards.
        try {
            task.onPreExecute();
        } catch (Exception ex) {
            Logger.errorWithCause(BackgroundTask.getTag(getClass()), "Failed on pre-execution", ex);
            task.setError(ex);
        }
    }
}

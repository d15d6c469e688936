/*
 * Worker-thread body of every BackgroundTask. It skips runInBackground when the task was cancelled
 * before the thread got here, but still dispatches completion. Otherwise any Exception thrown by
 * the task is logged and recorded with setError.
 */
package com.e247.juke.task;

import com.e247.util.log.Logger;

/**
 * Runs the task body on the worker thread.
 */
class TaskRunnable implements Runnable {
    final BackgroundTask task;
    TaskRunnable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        BackgroundTask.logStart(getClass());
        // Checked once before work starts; cancelling later leaves runInBackground running unless
        // it watches interruption itself.
        if (task.cancelled) {
            task.dispatchPostExecute();
        } else {
            try {
                task.runInBackground();
            } catch (Exception ex) {
                Logger.errorWithCause(BackgroundTask.getTag(getClass()), "Failed on execution", ex);
                task.setError(ex);
            }
        }
    }
}

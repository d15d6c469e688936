package com.e247.juke.gui.activities;

import android.content.Intent;
import android.view.View;

import com.e247.juke.task.DeviceActivationTask;
import com.e247.juke.task.DeviceStatus;
import com.e247.juke.gui.Notifier;

/**
 * Runs device activation after the first login and then redirects based on the device status.
 */
class PostLoginRedirectTask extends DeviceActivationTask {
    final FirstLoginTask task;

    PostLoginRedirectTask(FirstLoginTask task, Notifier toaster) {
        super(toaster);
        this.task = task;
    }

    /**
     * <p>Runs on the UI thread after {@link #doInBackground}. The
     * specified result is the value returned by {@link #doInBackground}.</p>
     * <p/>
     * <p>This method won't be invoked if the task was cancelled.</p>
     *
     * @param status The result of the operation computed by {@link #doInBackground}.
     * @see #onPreExecute
     * @see #doInBackground
     * @see #onCancelled(Object)
     */
    @Override
    protected void onPostExecute(DeviceStatus status) {
        notifyStatus(status);
    }

    @Override
    protected void notifyStatus(DeviceStatus status) {
        // A known device shows the progress bar and opens the main screen with clear-top. Any
        // other status is reported by the base class and then opens the login form.
        if (status.isKnown()) {
            task.activity.progressBar.setVisibility(View.VISIBLE);

            task.activity.startActivity(new Intent(task.activity, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            super.notifyStatus(status);
            task.activity.startActivity(new Intent(task.activity, LoginFormActivity.class));
        }
    }
}

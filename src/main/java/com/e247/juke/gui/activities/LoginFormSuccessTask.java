/*
 * Runs device activation after a valid form login and shows the form's progress layout while it
 * runs. When the device status comes back known, the main screen starts with clear-top and the
 * login form finishes. Otherwise the progress layout is hidden and the superclass reports the
 * status.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.view.View;

import com.e247.juke.gui.ActivityLauncher;
import com.e247.juke.gui.Notifier;
import com.e247.juke.task.DeviceActivationTask;
import com.e247.juke.task.DeviceStatus;

class LoginFormSuccessTask extends DeviceActivationTask {
    final LoginFormCallback callback;

    LoginFormSuccessTask(LoginFormCallback callback, Notifier notifier) {
        super(notifier);
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(DeviceStatus result) {
        notifyStatus(result);
    }

    @Override
    protected void onPreExecute() {
        callback.activity.progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void notifyStatus(final DeviceStatus result) {
        callback.activity.progressLayout.setVisibility(View.GONE);
        if (result.isKnown()) {
            ActivityLauncher.startIfResolvable(callback.activity,
                    MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Finishing removes the login form from the back stack once the main screen has been
            // started.
            callback.activity.finish();
        } else {
            callback.activity.progressLayout.setVisibility(View.GONE);
            super.notifyStatus(result);
        }
    }

}

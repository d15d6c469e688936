/*
 * Runs device activation after a successful stored-session login. A known device status starts the
 * main screen with clear-top. An unknown one lets the superclass report the status and then opens
 * the login screen.
 */
package com.e247.juke.gui.activities;

import android.app.Activity;
import android.content.Intent;

import com.e247.juke.gui.ActivityLauncher;
import com.e247.juke.gui.Notifier;
import com.e247.juke.task.DeviceActivationTask;
import com.e247.juke.task.DeviceStatus;

class LoginSuccessTask extends DeviceActivationTask {
    final LoginResultCallback callback;

    LoginSuccessTask(LoginResultCallback callback,
                            Notifier notifier) {
        super(notifier);
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(DeviceStatus
                                         result) {
        notifyStatus(result);
    }

    @Override
    protected void notifyStatus(final DeviceStatus result) {
        if (result.isKnown()) {
            Activity context = callback.loginActivity;
            ActivityLauncher.startIfResolvable
                    (context, MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            super.notifyStatus(result);
            // Unknown status also calls openLoginScreen after the superclass reports the
            // status.
            callback.openLoginScreen();
        }
        // Both branches reach this line, so the login activity finishes whatever the status.
        callback.loginActivity.finish();
    }
}

/*
 * Runs the device activation check from the welcome screen, then either opens the main screen or
 * hands the status to the base task's handling. The progress view, when present, is shown before
 * the check and hidden again only when the status is not known.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.view.View;

import com.e247.juke.gui.ActivityLauncher;
import com.e247.juke.gui.Notifier;
import com.e247.juke.task.DeviceActivationTask;
import com.e247.juke.task.DeviceStatus;

class NavigateToMainTask extends DeviceActivationTask
{
    final WelcomeActivity activity;

    NavigateToMainTask(WelcomeActivity _activity, Notifier notifier)
    {
        super(notifier);
        this.activity = _activity;
    }

    protected void onPreExecute()
    {
        // progressView may be null, so each use is guarded.
        if (activity.progressView != null)
        {
            activity.progressView.setVisibility(View.VISIBLE);
        }
    }

    protected void onPostExecute(DeviceStatus status)
    {
        notifyStatus(status);
    }

    @Override
    protected void notifyStatus(DeviceStatus status)
    {
        // A known device starts MainActivity with clear-top, if it resolves, and finishes the
        // welcome screen, leaving the progress view as it is.
        if (status.isKnown())
        {
            ActivityLauncher.startIfResolvable(activity, MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.finish();
        }
        else
        {
            if (activity.progressView != null)
            {
                activity.progressView.setVisibility(View.GONE);
            }

            // An unknown status falls back to DeviceActivationTask's own handling through the
            // notifier.
            super.notifyStatus(status);
        }
    }

}

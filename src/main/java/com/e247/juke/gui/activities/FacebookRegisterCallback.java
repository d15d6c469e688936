/*
 * Handles the result of registering an account through Facebook on the welcome screen. A response
 * with a success status records a registration analytics event and logs in with the stored
 * Facebook email, id and token. A non-success status shows a failure toast and both logs and
 * tracks the server message. A task with an error or no result shows either an offline notice or a
 * network error, depending on the error type.
 */
package com.e247.juke.gui.activities;

import com.adeven.adjustio.AdjustIo;
import com.e247.juke.api.errors.OfflineException;
import com.e247.juke.entities.ApiResponse;
import com.e247.juke.entities.ResultCode;
import com.e247.juke.JukeResources;
import com.e247.juke.task.AccountLoginTask;
import com.e247.juke.task.BackgroundTask;
import com.e247.util.log.Logger;
import com.google.analytics.tracking.android.EasyTracker;

class FacebookRegisterCallback extends AccountLoginTask
{
    final String facebookId;
    final String facebookToken;
    final String facebookEmail;
    final WelcomeActivity activity;

    FacebookRegisterCallback(WelcomeActivity _activity, String code, String _email, String _fbid, String _token)
    {
        // The code argument is handed to AccountLoginTask, which decides its use.
        super(code);
        this.activity = _activity;
        this.facebookId = _fbid;
        this.facebookToken = _token;
        this.facebookEmail = _email;
    }

    @Override
    protected void onComplete(BackgroundTask<ApiResponse> task)
    {
        // A result and no error are both needed; anything else falls through to the error
        // branches.
        if (task.hasResult() && !task.hasError())
        {
            ApiResponse status = task.getResult();

            if (status.getStatus() != ResultCode.SUCCESS)
            {
                activity.toaster.showToast(JukeResources.register_failed);

                Logger.error("WelcomeActivity", status.getMessage());
                EasyTracker.getTracker().trackEvent("Registration", "Failed", status.getMessage(), 0L);
            }
            else
            {
                AdjustIo.trackEvent(activity.getString(JukeResources.adjustio_registration_facebook_event_token));
                activity.loginWithFacebook(facebookEmail, facebookId, facebookToken, true);
            }
        }
        else if (task.getError() instanceof OfflineException)
        {
            // Only an OfflineException gets the offline notice, while every other error, and a
            // missing result without an error, gets the network error.
            activity.toaster.showToast(JukeResources.offline_notice);
        }
        else
        {
            activity.toaster.showToast(JukeResources.network_error);
        }
    }

}

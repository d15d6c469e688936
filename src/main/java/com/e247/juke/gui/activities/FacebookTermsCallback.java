/*
 * Runs after the country login in a Facebook sign-up. A complete session sends the user to the
 * terms screen with the Facebook id, token and email, an incomplete one shows a
 * geoblocked-registration toast, and a failed task falls back to the activity's offline check.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.e247.juke.JukeResources;
import com.e247.juke.entities.LoginCredentials;
import com.e247.juke.task.BackgroundTask;
import com.e247.juke.task.CountryLoginTask;

class FacebookTermsCallback extends CountryLoginTask
{
    final String facebookId;
    final String facebookToken;
    final String facebookEmail;
    final WelcomeActivity activity;

    /**
     * Arguments come in id, token, email order, unlike FacebookRegisterCallback's email, id, token
     * order, and mixing them up would swap strings without any error.
     */
    FacebookTermsCallback(WelcomeActivity _activity, String _fbid, String _token, String _email)
    {
        this.activity = _activity;
        this.facebookId = _fbid;
        this.facebookToken = _token;
        this.facebookEmail = _email;
    }

    @Override
    public void onComplete(BackgroundTask<LoginCredentials> task)
    {
        if (task.hasResult() && !task.hasError())
        {
            LoginCredentials session = task.getResult();
            // An incomplete session is reported as a geoblocked registration.
            if (session.isIncomplete())
            {
                activity.toaster.showToast(activity.getString(JukeResources.error_registration_geoblocked));
            }
            else
            {
                Intent intent = new Intent(activity, AcceptTermsActivity.class);
                Bundle extras = new Bundle();
                extras.putString("facebook_id", facebookId);
                extras.putString("facebook_token", facebookToken);
                extras.putString("facebook_email", facebookEmail);

                intent.putExtras(extras);
                // Started for a result, so the terms screen's answer returns to WelcomeActivity's
                // result handling with this request code.
                activity.startActivityForResult(intent, 267549362);
            }
        }
        else
        {
            // Any error or missing result goes to checkOffline without a toast here.
            activity.checkOffline();
        }
    }
}

package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.e247.juke.gui.activities.twitter.PostTweetActivity;
import com.e247.juke.gui.activities.twitter.PrepareRequestTokenActivity;
import com.e247.juke.gui.activities.twitter.TwitterAuth;

/**
 * Checks stored Twitter credentials off the UI thread, then opens the post screen or the token
 * screen.
 */
class TwitterAuthTask extends AsyncTask<Void, Void, Boolean>
{

    final BaseActivity activity;

    final Bundle extras;

    TwitterAuthTask(BaseActivity activity, Bundle extras)
    {
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    protected Boolean doInBackground(Void... params)
            throws RuntimeException
    {
        return checkTwitterLogin(params);
    }

    @Override
    protected void onPostExecute(Boolean complete)
            throws RuntimeException
    {
        openTwitterScreen(complete);
    }

    protected Boolean checkTwitterLogin(Void... params)
            throws RuntimeException
    {
        // Runs on a background thread, so it must not touch views.
        return TwitterAuth.hasAccessToken(this.activity.settings.getPreferences());
    }

    protected void openTwitterScreen(Boolean hasToken)
            throws RuntimeException
    {
        // Both branches pass the same tweet bundle, so the token screen gets the tweet data too.
        if (hasToken)
        {
            Intent postIntent = new Intent(activity.getApplicationContext(),
                    PostTweetActivity.class);
            postIntent.putExtras(this.activity.buildTweetBundle(extras));
            activity.startActivity(postIntent);
        }
        else
        {
            Intent authIntent = new Intent(activity.getApplicationContext(),
                    PrepareRequestTokenActivity.class);
            authIntent.putExtras(this.activity.buildTweetBundle(extras));
            activity.startActivity(authIntent);
        }
    }

}

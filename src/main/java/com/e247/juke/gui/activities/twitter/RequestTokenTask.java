/*
 * Fetches an OAuth request token in the background and opens the returned authorize URL in a
 * browser. Any exception is returned instead of thrown so that onPostExecute can report it, and
 * null means the browser was launched.
 */
package com.e247.juke.gui.activities.twitter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

import com.e247.juke.JukeResources;

public class RequestTokenTask extends AsyncTask<Void, Void, Exception> {

    final String tag = getClass().getName();
    private Context context;
    private OAuthConsumer consumer;
    private OAuthProvider provider;

    @Override
    protected Exception doInBackground(Void... params) {
        return requestToken(params);
    }

    public RequestTokenTask(Context context, OAuthConsumer consumer, OAuthProvider provider) {
        this.context = context;
        this.consumer = consumer;
        this.provider = provider;
    }

    protected Exception requestToken(Void... params) {
        Exception error = null;
        try {
            Log.i(tag, "Retrieving request token from Google servers");
            // The custom scheme is the one PrepareRequestTokenActivity.onNewIntent checks for the
            // redirect.
            String callbackUri = "x-oauthflow-twitter://" + context.getString(JukeResources.config_sharing_twitter_callback);
            // Signpost stores the request token on the consumer here, and AccessTokenTask later
            // relies on it.
            String url = provider.retrieveRequestToken(consumer, callbackUri);
            Log.i(tag, "Popping a browser with the authorize URL : " + url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_FROM_BACKGROUND);
            context.startActivity(intent);
        } catch (Exception e) {
            error = e;
            Log.e(tag, "Error during OAUth retrieve request token", error);
        }
        return error;
    }
}

/*
 * Finishes the OAuth handshake in the background. It takes the callback URI that
 * PrepareRequestTokenActivity received and trades its verifier for an access token, using the same
 * consumer and provider that fetched the request token. It then saves the token pair to the
 * preferences that TwitterClient reads and opens PostTweetActivity with the launching intent's
 * extras. Any failure is only logged, and the task always yields null.
 */
package com.e247.juke.gui.activities.twitter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

/**
 * Retrieves the access token using the verifier from the callback URI,
 * stores it in the preferences and opens the tweet screen. This is meant
 * to be run as an async task.
 */
public class AccessTokenTask extends AsyncTask<Uri, Void, Void> {

    private Context context;

    private OAuthConsumer consumer;
    private OAuthProvider provider;
    private Bundle extras;

    final PrepareRequestTokenActivity activity;
    private SharedPreferences preferences;


    public AccessTokenTask(PrepareRequestTokenActivity activity, Context context, OAuthConsumer consumer, OAuthProvider provider, SharedPreferences preferences, Bundle extras) {
        this.activity = activity;
        this.context = context;
        this.consumer = consumer;
        this.provider = provider;
        this.preferences = preferences;
        this.extras = activity.getIntent().getExtras();
    }

    @Override
    protected Void doInBackground(Uri... params) {
        return exchangeToken(params);
    }

    protected Void exchangeToken(Uri... params) {
        // Only the first URI is used; the verifier is the oauth_verifier query parameter that the
        // authorize page adds to the callback.
        final Uri uri = params[0];
        final String oauth_verifier = uri.getQueryParameter("oauth_verifier");
        try {
            // The consumer must still hold the request token set by RequestTokenTask; on success
            // it holds the access token and secret instead.
            provider.retrieveAccessToken(consumer, oauth_verifier);
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putString("oauth_token", consumer.getToken());
            editor.putString("oauth_token_secret", consumer.getTokenSecret());
            // The keys must match the ones TwitterClient reads, and commit writes synchronously,
            // so the values are stored before the tweet screen needs them.
            editor.commit();
            // reinitialize consumer
            String token = this.preferences.getString("oauth_token", "");
            String secret = this.preferences.getString("oauth_token_secret", "");
            consumer.setTokenWithSecret(token, secret);

            // This is reached only when retrieval and saving succeed, so a failed exchange opens
            // no tweet screen.
            Intent share = new Intent(context, PostTweetActivity.class);
            share.putExtras(extras);
            context.startActivity(share);
            onAccessTokenSaved();

            Log.i(activity.tag, "OAuth - Access Token Retrieved");
        } catch (Exception e) {
            Log.e(activity.tag, "OAuth - Access Token Retrieval Error", e);
        }
        return null;
    }

    private void onAccessTokenSaved() {
    }

}

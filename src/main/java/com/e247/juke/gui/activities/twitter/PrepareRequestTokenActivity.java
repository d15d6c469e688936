/*
 * Starts Twitter authorization and receives its callback. onCreate builds one OAuth consumer and
 * provider from the configured app key and secret and hands them to RequestTokenErrorTask, which
 * opens the authorize page in a browser. The browser's redirect to the x-oauthflow-twitter scheme
 * comes back through onNewIntent. That method passes the same pair to AccessTokenTask and closes
 * the screen, which shows only a progress bar in the meantime.
 */
package com.e247.juke.gui.activities.twitter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;

import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.gui.activities.BaseActivity;

public class PrepareRequestTokenActivity extends BaseActivity {

    /**
     * AccessTokenTask also uses this as its log tag.
     */
    final String tag = getClass().getName();

    private OAuthConsumer consumer;
    private OAuthProvider provider;

    /**
     * False until the first onResume after onCreate; any later resume, such as returning from the
     * browser without a callback, closes the screen.
     */
    private boolean resumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.progress_bar);
        findViewById(ViewIds.progressBar).setVisibility(View.VISIBLE);

        String key = getString(JukeResources.config_sharing_twitter_app_key);
        String secret = getString(JukeResources.config_sharing_twitter_app_secret);

        try {
            consumer = new DefaultOAuthConsumer(key, secret);
            provider = new DefaultOAuthProvider("https://api.twitter.com/oauth/request_token",
                    "https://api.twitter.com/oauth/access_token",
                    "https://api.twitter.com/oauth/authorize"
            );
        } catch (Exception e) {
            Log.e(tag, "Error creating consumer / provider", e);
        }
        Log.i(tag, "Starting task to retrieve request token.");
        new RequestTokenErrorTask(this, this, consumer, provider).execute();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumed) {
            finish();
        } else {
            resumed = true;
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        SharedPreferences prefs = getSharedPreferences("JukePrefsFile", MODE_PRIVATE);
        Uri uri = intent.getData();
        if (uri != null && uri.getScheme().equals("x-oauthflow-twitter")) {
            Log.i(tag, "Callback received");
            Log.i(tag, "Retrieving Access Token");
            // This consumer must be reused, because it holds the request token that the verifier
            // is exchanged against.
            new AccessTokenTask(this, this, consumer, provider, prefs, getIntent().getExtras()).execute(uri);
            finish();
        }
        super.onNewIntent(intent);
    }

}

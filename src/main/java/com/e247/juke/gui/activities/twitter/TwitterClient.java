/*
 * Builds a twitter4j client from the configured app key and secret plus the access token pair that
 * AccessTokenTask saved under oauth_token and oauth_token_secret. It uses the client to check that
 * token or to post a status, and both methods make network calls.
 */
package com.e247.juke.gui.activities.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import com.e247.text.StringUtils;
import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class TwitterClient {

    public static boolean hasValidToken(SharedPreferences preferences) {
        boolean result = false;
        Context context = ApplicationController.getInstance();
        String key = context.getString(JukeResources.config_sharing_twitter_app_key);
        String secret = context.getString(JukeResources.config_sharing_twitter_app_secret);
        String token = preferences.getString("oauth_token", "");
        String tokenSecret = preferences.getString("oauth_token_secret", "");
        // A blank token or secret returns false without contacting Twitter.
        if (!StringUtils.isBlank(token) && !StringUtils.isBlank(tokenSecret)) {
            AccessToken accessToken = new AccessToken(token, tokenSecret);
            Twitter twitter = new TwitterFactory().getInstance();
            twitter.setOAuthConsumer(key, secret);
            twitter.setOAuthAccessToken(accessToken);
            try {
                // This call is used only as a probe: a TwitterException, whether from bad
                // credentials or a network failure, leaves the result false.
                twitter.getAccountSettings();
                result = true;
            } catch (TwitterException ignored) {
            }
        }
        return result;
    }

    public static void postStatus(SharedPreferences preferences, String message) throws TwitterException {
        Context context = ApplicationController.getInstance();
        String key = context.getString(JukeResources.config_sharing_twitter_app_key);
        String secret = context.getString(JukeResources.config_sharing_twitter_app_secret);
        // There is no blank check here; any TwitterException from updateStatus goes to the caller,
        // SendTweetTask, which shows its message.
        String token = preferences.getString("oauth_token", "");
        String tokenSecret = preferences.getString("oauth_token_secret", "");
        AccessToken accessToken = new AccessToken(token, tokenSecret);
        Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer(key, secret);
        twitter.setOAuthAccessToken(accessToken);
        twitter.updateStatus(message);
    }

}

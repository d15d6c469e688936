/*
 * Runs the request-token step; when it returns an error, shows it as a toast and closes the
 * authorization screen. A null result means the browser was opened and the screen stays up.
 */
package com.e247.juke.gui.activities.twitter;

import android.content.Context;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

class RequestTokenErrorTask extends RequestTokenTask {

    final PrepareRequestTokenActivity activity;

    RequestTokenErrorTask(PrepareRequestTokenActivity activity, Context context, OAuthConsumer consumer, OAuthProvider provider) {
        super(context, consumer, provider);
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Exception error) {
        showError(error);
    }

    protected void showError(Exception e) {
        super.onPostExecute(e);
        if (e != null) {
            activity.toaster.showToast(e.toString());
            activity.finish();
        }
    }
    
}

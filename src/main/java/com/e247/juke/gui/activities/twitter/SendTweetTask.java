/*
 * Posts the composed tweet off the UI thread. onPreExecute shows the progress bar, and sendTweet
 * returns any failure instead of throwing. onSendResult then runs on the UI thread and either
 * restores the button and progress bar with a toast or closes the screen.
 */
package com.e247.juke.gui.activities.twitter;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

class SendTweetTask extends AsyncTask<Void, Void, Exception> {

    final SendClickListener listener;

    SendTweetTask(SendClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Exception doInBackground(Void... params) {
        return sendTweet(params);
    }

    @Override
    protected void onPostExecute(Exception error) {
        onSendResult(error);
    }

    protected Exception sendTweet(Void... params) {
        Exception error = null;
        try {
            // The text already includes the image URL appended by getTweetText.
            TwitterClient.postStatus(listener.owner.preferences, listener.owner.getTweetText());
        } catch (Exception e) {
            error = e;
            Log.e("PostTweetActivity", "OAuth - Error sending to Twitter", error);
        }
        return error;
    }

    protected void onSendResult(Exception e) {
        // On success the progress bar is left visible because the screen is finishing.
        if (e != null) {
            listener.owner.progressBar.setVisibility(View.GONE);
            listener.owner.sendButton.setEnabled(true);
            listener.owner.toaster.showToast(e.getMessage());
        } else {
            listener.owner.finish();
        }
    }

    @Override
    protected void onPreExecute() {
        listener.owner.progressBar.setVisibility(View.VISIBLE);
    }
}

/*
 * Sets a playlist's visibility to public through the API in the background, reading its id from
 * the "private_playlist" extra. If the call fails, a network-error toast is shown on the UI
 * thread.
 */
package com.e247.juke.gui.activities;

import android.os.AsyncTask;
import android.os.Bundle;

import com.e247.util.log.Logger;
import com.e247.juke.JukeResources;
import com.e247.juke.api.JukeApiImpl;
import com.e247.juke.api.errors.ApiException;

/**
 * Makes a private playlist public.
 *
 */
class MakePlaylistPublicTask extends AsyncTask<Void, Void, Boolean> {
    final BaseActivity activity;
    final Bundle extras;

    MakePlaylistPublicTask(BaseActivity activity, Bundle extras) {
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean success;
        try {
            // Bundle.getInt returns 0 for a missing key, so a bundle without this extra sends id
            // 0.
            final int playlistId = extras.getInt("private_playlist");
            JukeApiImpl.updatePlaylistVisibility(playlistId, true);
            success = true;
        } catch (ApiException e) {
            // A failure is logged with its cause and returned as false rather than thrown.
            Logger.errorWithCause("BaseActivity", "Failed to make playlist public", e);
            success = false;
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        showErrorIfFailed(success);
    }

    protected void showErrorIfFailed(Boolean success) {
        if (!success) {
            this.activity.toaster.showToast(JukeResources.network_error);
        }
    }
}

/*
 * Passes the token to PlaylistService.deletePlaylist on the worker thread and delivers the
 * returned Boolean. Its onComplete is empty, so the outcome is used only if a subclass overrides
 * it.
 */
package com.e247.juke.task;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.PlaylistService;

public class ValidationTask extends BackgroundTask<Boolean> {
    private PlaylistService service = new PlaylistService();

    private String token;

    public ValidationTask(String token) {
        this.token = token;
    }

    @Override
    protected void runInBackground() throws ConnectionException, ResponseException {
        setResult(service.deletePlaylist(token));
    }

    @Override
    protected void onComplete(BackgroundTask<Boolean> task) {

    }
}

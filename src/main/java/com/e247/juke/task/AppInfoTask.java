/*
 * Fetches the server status on the worker thread, passing the app label string from resources, and
 * delivers it with setResult. Any exception goes up to TaskRunnable, which records it as the
 * error.
 */
package com.e247.juke.task;

import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.api.JukeApiImpl;
import com.e247.juke.api.ServerStatus;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;

/**
 * Provides app info.
 */
public abstract class AppInfoTask extends BackgroundTask<ServerStatus> {
    @Override
    protected void runInBackground() throws ConnectionException, ResponseException {
        setResult(JukeApiImpl.getServerStatus(ApplicationController.getInstance().getResources().getString(JukeResources.app_label)));
    }
}

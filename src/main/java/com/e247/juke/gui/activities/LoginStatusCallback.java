/*
 * Checks the server's reported status before logging in. A result with a state other than live
 * opens the status dialog. A missing result, a missing state or a live state goes straight to
 * startLogin.
 */
package com.e247.juke.gui.activities;

import com.e247.juke.api.ServerState;
import com.e247.juke.api.ServerStatus;
import com.e247.juke.task.AppInfoTask;
import com.e247.juke.task.BackgroundTask;

class LoginStatusCallback extends AppInfoTask {
    final LoginActivity activity;


    LoginStatusCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onComplete(
            BackgroundTask<ServerStatus> task) {
        ServerStatus result = task.getResult();
        // Any state other than LIVE is shown to the user
        if (result != null && result.state != null && result.state != ServerState.LIVE) {
            activity.showStatusDialog(result);
        } else {
            activity.startLogin();
        }
    }
}

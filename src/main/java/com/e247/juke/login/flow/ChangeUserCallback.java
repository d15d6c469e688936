package com.e247.juke.login.flow;

import com.e247.juke.gui.ConfirmListener;
import com.e247.juke.ApplicationController;
import com.e247.juke.store.LoginSession;

/**
 * Answers the change-user dialog. Declining keeps the previous state and reports no session;
 * accepting wipes local data and takes the new user.
 */
class ChangeUserCallback implements ConfirmListener {
    final BaseLoginTask outer;
    final Exception error;
    final LoginSession user;

    ChangeUserCallback(BaseLoginTask outer, Exception error, LoginSession user) {
        this.outer = outer;
        this.error = error;
        this.user = user;
    }

    @Override
    public void onDecline() {
        outer.loader.saveToAppDatabase();
        outer.onLoginResult(null, error);
    }

    @Override
    public void onAccept() {
        // Cleared before the new id is stored, since prepareSession clears the session settings.
        BaseLoginTask.prepareSession(outer.settings);
        outer.settings.setLastUserId(user.getUserId());
        ApplicationController.getInstance().setSession(user);
        outer.onLoginResult(user, error);
    }

}

/*
 * Shared completion logic for the login tasks: subclasses produce a LoginSession in the
 * background, and onComplete decides whether it can be adopted. A valid session for the same user,
 * or when no user was stored before, becomes the app's session and its id is recorded. A valid
 * session for a different user waits on a confirm dialog handled by ChangeUserCallback, which
 * reads the settings and loader fields kept here. prepareSession wipes per-user local data before
 * another account is taken.
 */
package com.e247.juke.login.flow;

import android.content.Context;

import com.e247.juke.AppSettings;
import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.api.ApiMethod;
import com.e247.juke.data.db.LoginTable;
import com.e247.juke.data.db.ServiceCacheDao;
import com.e247.juke.data.db.TrackDownload;
import com.e247.juke.gui.Notifier;
import com.e247.juke.gui.NotifierImpl;
import com.e247.juke.gui.activities.BaseActivity;
import com.e247.juke.store.LoginSession;
import com.e247.juke.task.BackgroundTask;
import com.e247.juke.sync.LibraryImpl;

public abstract class BaseLoginTask extends BackgroundTask<LoginSession> {
    AppSettings settings;
    LoginTable loader;

    public BaseLoginTask() {
        settings = ApplicationController.getInstance().getSettings();
    }

    @Override
    protected final void onPreExecute() {
        // Created fresh before each run; ChangeUserCallback.onDecline saves through it when a user
        // switch is refused.
        loader = new LoginTable();
    }

    @Override
    protected final void onComplete(BackgroundTask<LoginSession> task) {
        LoginSession session = task.getResult();
        Exception error = task.getError();

        // With no session at all, the user check is skipped and the settings are left untouched.
        if (session == null) {
            onLoginResult(null, error);
            return;
        }

        String lastUserId = this.settings.getLastUserId();
        // The stored value is the last user's id, so a mismatch means a different
        // account is logging in and the user must confirm.
        if (session.isValid() && lastUserId != null && !lastUserId.equals(session.getUserId())) {
            Notifier notifier = new NotifierImpl(ApplicationController.getInstance());
            // The dialog is shown on whatever activity BaseActivity reports as current, with an
            // empty title.
            Context context = BaseActivity.getCurrent();
            notifier.showConfirmDialog(context, "", context.getString(JukeResources.alert_change_user),
                    context.getString(JukeResources.confirm_yes), context.getString(JukeResources.confirm_no),
                    new ChangeUserCallback(this, error, session));
        } else {
            if (session.isValid()) {
                // Records this user's id as the last user id so the next login compares against
                // it.
                this.settings.setLastUserId(session.getUserId());
                ApplicationController.getInstance().setSession(session);
            }
            onLoginResult(session, error);
        }
    }

    public static void clearLocalData() {
        prepareSession(ApplicationController.getInstance().getSettings());
    }

    /**
     * Clears the library cache, the download table, the cached MYPLAYLISTS responses and the
     * stored session in the given settings.
     */
    static void prepareSession(AppSettings settings) {
        LibraryImpl library = new LibraryImpl();
        library.clearCache();

        TrackDownload downloadTable = new TrackDownload();
        downloadTable.emptyTable();

        ServiceCacheDao cache = new ServiceCacheDao();
        cache.deleteByRequest(ApiMethod.MYPLAYLISTS);

        settings.clearSession();
    }

    protected abstract void onLoginResult(LoginSession user, Exception error);
}

/*
 * Decides whether an offline login has outlived its allowed window and, if so, raises a confirm
 * dialog whose choices both log out. A lazily created singleton caches the settings, resources and
 * configured day count. checkOffline is the entry point: it computes an expiry from the stored
 * login timestamp plus that many days and, once past, either shows the dialog at once or first
 * retries login through LoginCheckTask, which calls back into showExpiredDialog on failure.
 */
package com.e247.juke.store;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.e247.util.net.NetworkUtils;
import com.e247.juke.AppSettings;
import com.e247.juke.ApplicationController;
import com.e247.juke.IntegerResources;
import com.e247.juke.JukeResources;
import com.e247.juke.data.db.LoginTable;
import com.e247.juke.gui.NotifierImpl;
import com.e247.juke.gui.activities.BaseActivity;
import com.e247.juke.gui.activities.LoginActivity;
import com.e247.juke.gui.activities.MainActivity;

import java.util.Calendar;
import java.util.Date;

public class OfflineModeChecker {
    /**
     * Guards both singleton creation and the expiry Date handling below.
     */
    private static final Object lock = new Object();
    private static OfflineModeChecker instance;
    private AppSettings store;
    private Resources resources;
    private int offlineDays;

    /** Private constructor prevents instantiation from other classes */
    private OfflineModeChecker() {
        store = ApplicationController.getInstance().getSettings();
        resources = ApplicationController.getInstance().getResources();
        offlineDays = resources.getInteger(IntegerResources.config_offline_mode_days);
    }

    public static OfflineModeChecker getInstance() {
        synchronized (lock) {
            // Creation happens under the lock so concurrent first calls share one instance.
            if (instance == null) {
                instance = new OfflineModeChecker();
            }
        }
        return instance;
    }

    private Date computeExpiry() {
        LoginTable login = new LoginTable();
        Calendar calendar = Calendar.getInstance();

        Date expiry = null;
        // No stored timestamp leaves expiry null, which isExpired reports as expired.
        if (login.getTimestamp() != null) {
            calendar.setTime(login.getTimestamp());
            // Days are added as hours: with offlineDays 7, a timestamp at noon on day 1 expires at
            // noon on day 8, 168 hours later.
            calendar.add(Calendar.HOUR, offlineDays * 24);
            synchronized (lock) {
                expiry = calendar.getTime();
            }
        }

        return expiry;
    }

    public void checkOffline(Activity activity) {
        if (MainActivity.getInstance() != null && isExpired()) {
            // With notifications enabled or no network the dialog shows at once; otherwise a fresh
            // login attempt decides, and the dialog appears only if it fails.
            if (store.isNotificationsEnabled() || !NetworkUtils.isOnline()) {
                showExpiredDialog();
            } else {
                new LoginCheckTask(this, activity).execute2(new View[0]);
            }
        }
    }

    private boolean isExpired() {
        boolean expired = true;
        Date current = new Date();
        Date expiry = computeExpiry();

        if (expiry != null) {
            synchronized (lock) {
                // A negative difference means now is past the expiry; an exact match still counts
                // as not expired.
                expired = expiry.getTime() - current.getTime() < 0;
            }
        }
        return expired;
    }

    final void showExpiredDialog() {
        // Shown only when the login screen has been destroyed and the controller still reports a
        // logged-in user.
        if (LoginActivity.isDestroyed && ApplicationController.getInstance().isLoggedIn()) {
            NotifierImpl notifier = new NotifierImpl(BaseActivity.getCurrent());
            notifier.showKeyedConfirmDialog("", 1118208,
                    resources.getString(JukeResources.offline_login_expired_message),
                    resources.getString(JukeResources.ok),
                    resources.getString(JukeResources.exit_app),
                    new OfflineDialogListener(this));
        }
    }
}

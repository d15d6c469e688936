package com.e247.juke.gui.activities;

import com.e247.juke.gui.ConfirmListener;

/**
 * Listener for a confirmation dialog. A refresh flag of false makes declining a no-op.
 */
class ConfirmationCallback implements ConfirmListener {

    final BaseActivity activity;
    final boolean refresh;
    final Runnable onDone;

    ConfirmationCallback(BaseActivity activity, boolean refresh, Runnable onDone) {
        this.activity = activity;
        this.refresh = refresh;
        this.onDone = onDone;
    }

    @Override
    public void onDecline() {
        if (refresh) {
            onDone.run();
        }
    }

    @Override
    public void onAccept() {
        activity.settings.setOfflineMode(false);
        onDone.run();
    }
}

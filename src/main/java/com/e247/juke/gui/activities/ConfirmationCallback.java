package com.e247.juke.gui.activities;

import com.e247.juke.gui.ConfirmListener;

/**
 * Listener for a confirmation dialog. A refresh flag of false makes confirming a no-op.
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
    public void onConfirm() {
        if (refresh) {
            onDone.run();
        }
    }

    @Override
    public void onCancel() {
        activity.settings.setOfflineMode(false);
        onDone.run();
    }
}

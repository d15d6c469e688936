/*
 * Confirmation listener that opens the advanced settings screen when the user accepts.
 */
package com.e247.juke.gui.activities;

import com.e247.juke.gui.ActivityLauncher;
import com.e247.juke.gui.ConfirmListener;
import com.e247.juke.gui.activities.settings.AdvancedSettingsActivity;

/**
 * Only accepting opens the advanced settings screen; declining does nothing.
 */
class OpenAdvancedSettingsCallback implements ConfirmListener {
    final BaseActivity activity;

    OpenAdvancedSettingsCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDecline() {
    }

    @Override
    public void onAccept() {
        // The launch uses BaseActivity.getCurrent rather than the stored activity, so it follows
        // whichever screen is current at accept time.
        ActivityLauncher.startIfResolvable(BaseActivity.getCurrent(), AdvancedSettingsActivity.class);
    }
}

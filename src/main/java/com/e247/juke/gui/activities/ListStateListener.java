package com.e247.juke.gui.activities;

import com.e247.juke.store.ThreeButtonDialogListener;

/**
 * Maps the adapter's network dialog callbacks onto the activity. Positive shows the progress bar,
 * negative shows the list, neutral and cancel toggle the footer.
 */
class ListStateListener implements ThreeButtonDialogListener {
    final ProgressableListActivity activity;

    ListStateListener(ProgressableListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        activity.setViewVisible(activity.listView, false);
        activity.setViewVisible(activity.progressBar, true);
    }

    @Override
    public void onNegative() {
        activity.setViewVisible(activity.progressBar, false);
        activity.setViewVisible(activity.listView, true);
    }

    @Override
    public void onNeutral() {
        activity.addFooter();
    }

    @Override
    public void onCancel() {
        activity.removeFooter();
    }
}

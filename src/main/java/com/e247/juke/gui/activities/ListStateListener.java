package com.e247.juke.gui.activities;

import com.e247.juke.store.ThreeButtonDialogListener;

/**
 * Maps the adapter's loading-state callbacks onto the activity. Refresh start shows the progress
 * bar, loaded results show the list, load start and end of paging toggle the footer.
 */
class ListStateListener implements ThreeButtonDialogListener {
    final ProgressableListActivity activity;

    ListStateListener(ProgressableListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshStarted() {
        activity.setViewVisible(activity.listView, false);
        activity.setViewVisible(activity.progressBar, true);
    }

    @Override
    public void onLoaded() {
        activity.setViewVisible(activity.progressBar, false);
        activity.setViewVisible(activity.listView, true);
    }

    @Override
    public void onLoadStarted() {
        activity.addFooter();
    }

    @Override
    public void onEndReached() {
        activity.removeFooter();
    }
}

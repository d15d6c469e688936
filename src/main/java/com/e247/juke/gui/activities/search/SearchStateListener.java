package com.e247.juke.gui.activities.search;

import com.e247.juke.store.ButtonListener;

/**
 * Button listener callbacks for the search screen.
 */
class SearchStateListener implements ButtonListener {
    final SearchActivity activity;

    /**
     * Initialize button listener.
     *
     * @param activity  activity
     */
    SearchStateListener(SearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefreshStarted() {
        // Tabs are disabled and progress is shown while the refresh runs. onLoaded restores
        // both.
        activity.setViewVisible(activity.getCurrentResultPanel(), false);
        activity.setViewVisible(activity.getCurrentEmptyView(), false);
        activity.setTabsEnabled(false);
        activity.setProgressVisible(true);
    }

    @Override
    public void onLoaded() {
        // The visibility is set back to true, but getCurrentEmptyView is not called again here.
        activity.setViewVisible(activity.getCurrentResultPanel(), true);
        activity.setProgressVisible(false);
        activity.setTabsEnabled(true);
    }

    @Override
    public void onLoadStarted() {
        activity.addProgressFooter();
    }

    @Override
    public void onEndReached() {
        activity.removeProgressFooter();
    }
}

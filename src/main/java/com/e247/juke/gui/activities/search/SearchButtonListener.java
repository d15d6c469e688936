package com.e247.juke.gui.activities.search;

import android.view.View;

/**
 * Listener for search button.
 */
class SearchButtonListener implements View.OnClickListener {
    final SearchActivity activity;

    /**
     * Initialize button listener for searching activity.
     *
     * @param activity  activity
     */
    SearchButtonListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The button only opens the keyboard. The search itself starts from the enter key or from
        // a suggestion click.
        activity.showKeyboard();
    }
}

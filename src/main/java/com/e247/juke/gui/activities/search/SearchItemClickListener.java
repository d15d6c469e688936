package com.e247.juke.gui.activities.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for autocomplete result clicks.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;


    /**
     * Initialize listener for clicked autocompleted results.
     *
     * @param activity  activity
     */
    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is not used. The search reads whatever text is now in the input.
        activity.performSearch(true);
    }
}

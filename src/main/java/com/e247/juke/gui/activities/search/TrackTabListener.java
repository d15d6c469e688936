/*
 * Switches the search screen to the track tab on click: it flips the view, marks only the track
 * button selected, sets the search type and reruns the search.
 */
package com.e247.juke.gui.activities.search;

import android.view.View;

import com.e247.juke.gui.ItemType;

/**
 * Listener for track tab clicks.
 */
class TrackTabListener implements View.OnClickListener {
    final SearchActivity activity;


    /**
     * Initialize tab listener for track tab.
     *
     * @param activity  activity
     */
    TrackTabListener(SearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        int position = activity.searchFlipper.getDisplayedChild();

        // Child 2 is the target; the child shown before the click is passed along with it.
        activity.flipToTab(2, position);

        activity.artistButton.setSelected(false);
        activity.albumButton.setSelected(false);
        activity.trackButton.setSelected(true);

        activity.searchType = ItemType.TRACK;
        // Tab clicks pass false here, while the enter key and suggestion clicks pass true.
        activity.performSearch(false);
    }
}

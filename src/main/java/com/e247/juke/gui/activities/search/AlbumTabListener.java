/*
 * Switches the search screen to the album tab on click: it flips the view, marks only the album
 * button selected, sets the search type and reruns the search.
 */
package com.e247.juke.gui.activities.search;

import android.view.View;

import com.e247.juke.gui.ItemType;

/**
 * Listener for album tab clicks.
 */
class AlbumTabListener implements View.OnClickListener {
    final SearchActivity activity;


    /**
     * Initialize tab listener for album tab.
     *
     * @param activity  activity
     */
    AlbumTabListener(SearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        int position = activity.searchFlipper.getDisplayedChild();

        // Child 1 is the target; the child shown before the click is passed along with it.
        activity.flipToTab(1, position);

        activity.artistButton.setSelected(false);
        activity.albumButton.setSelected(true);
        activity.trackButton.setSelected(false);

        activity.searchType = ItemType.ALBUM;
        // Tab clicks pass false here, while the enter key and suggestion clicks pass true.
        activity.performSearch(false);
    }
}

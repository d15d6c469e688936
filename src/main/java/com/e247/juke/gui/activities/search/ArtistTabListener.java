/*
 * Switches the search screen to the artist tab on click: it flips the view, marks only the artist
 * button selected, sets the search type and reruns the search.
 */
package com.e247.juke.gui.activities.search;

import android.view.View;

import com.e247.juke.gui.ItemType;

/**
 * Listener for artist tab clicks.
 */
class ArtistTabListener implements View.OnClickListener {
    final SearchActivity activity;


    /**
     * Initialize tab listener for artist tab.
     *
     * @param activity  activity
     */
    ArtistTabListener(SearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        int position = activity.searchFlipper.getDisplayedChild();

        // Child 0 is the target; the child shown before the click is passed along with it.
        activity.flipToTab(0, position);

        activity.artistButton.setSelected(true);
        activity.albumButton.setSelected(false);
        activity.trackButton.setSelected(false);

        activity.searchType = ItemType.ARTIST;
        // Tab clicks pass false here, while the enter key and suggestion clicks pass true.
        activity.performSearch(false);
    }
}

/*
 * Opens the artist screen for a tapped artist row by reading the Artist from the row view's tag
 * and pushing an ArtistActivity intent with its numeric id onto the navigation group.
 */
package com.e247.juke.gui.activities.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Artist;
import com.e247.juke.gui.NavigationActivityGroup;
import com.e247.juke.gui.activities.ArtistActivity;

/**
 * Listener for artist clicks.
 */
class ArtistItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;
    final NavigationActivityGroup listener;

    /**
     * Initialize artist click listener.
     *
     * @param activity  activity
     * @param listener  navigation listener
     */
    ArtistItemClickListener(SearchActivity activity, NavigationActivityGroup listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null tag makes the click do nothing, but a tag of another type would fail this cast.
        Artist artist = (Artist) view.getTag();

        if(artist != null) {
            Intent i = new Intent(activity.getBaseContext(), ArtistActivity.class);

            Bundle extras = new Bundle();
            // The id is held as a string, so "42" becomes 42, and a non-numeric id throws
            // NumberFormatException here.
            extras.putInt("id", Integer.parseInt(artist.getId()));
            i.putExtras(extras);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The pushed intent carries both NEW_TASK and CLEAR_TOP, since addFlags keeps the flag
            // set by setFlags.
            listener.pushActivity("Artist", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}

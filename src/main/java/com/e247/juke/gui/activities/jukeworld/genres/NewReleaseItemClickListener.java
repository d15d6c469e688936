/*
 * Opens the album behind a tapped new-release row by passing the row id, cast down to an int, to
 * SingleGenreActivity.openAlbum.
 */
package com.e247.juke.gui.activities.jukeworld.genres;

import android.view.View;
import android.widget.AdapterView;

class NewReleaseItemClickListener implements AdapterView.OnItemClickListener{

    final SingleGenreActivity activity;

    NewReleaseItemClickListener(SingleGenreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        activity.openAlbum((int) id);
    }
}

/*
 * Opens the full top-tracks list of the current genre by pushing GenreTracksActivity onto the
 * activity's tab group under the "GenreTracks" key, with the genre in a "genre" extra.
 */
package com.e247.juke.gui.activities.jukeworld.genres;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class MoreTracksClickListener implements View.OnClickListener{

    final SingleGenreActivity activity;

    MoreTracksClickListener(SingleGenreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getBaseContext(), GenreTracksActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("genre", activity.genre);
        intent.putExtras(bundle);
        activity.getTabGroup().pushActivity("GenreTracks", intent);
    }
}

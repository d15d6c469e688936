/*
 * Opens the genre new-releases screen inside the current tab when its view is clicked, passing the
 * activity's genre to it under the "genre" extra key.
 */
package com.e247.juke.gui.activities.jukeworld.genres;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GenreNewReleasesClickListener implements View.OnClickListener {
    final SingleGenreActivity activity;

    GenreNewReleasesClickListener(SingleGenreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent genreAlbumsMoreActivity = new Intent(activity.getBaseContext(), GenreNewReleasesActivity.class);
        Bundle genreTracksMoreBundle = new Bundle();
        genreTracksMoreBundle.putString("genre", activity.genre);
        genreAlbumsMoreActivity.putExtras(genreTracksMoreBundle);
        // Pushing onto the tab group keeps the new screen inside the same navigation stack under
        // the "GenreAlbums" tag, rather than starting a separate activity.
        activity.getTabGroup().pushActivity("GenreAlbums", genreAlbumsMoreActivity);
    }
}

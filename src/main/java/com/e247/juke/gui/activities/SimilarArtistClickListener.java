/*
 * Opens the artist screen for a tapped similar-artist row, using the Artist stored in the row
 * view's tag.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Artist;

class SimilarArtistClickListener implements AdapterView.OnItemClickListener
{
    final ArtistActivity activity;

    SimilarArtistClickListener(ArtistActivity _activity)
    {
        this.activity = _activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Artist artist = (Artist) view.getTag();

        // A row without an Artist tag is ignored.
        if (artist != null)
        {

            Intent intent = new Intent(activity.getBaseContext(), ArtistActivity.class);
            Bundle bundle = new Bundle();
            // The string id is parsed to int, so a non-numeric id throws NumberFormatException.
            bundle.putInt("id", Integer.parseInt(artist.getId()));
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Pushed as "Artist" with the new-task and clear-top flags, so the new ArtistActivity
            // opens inside the tab group.
            activity.getTabGroup().pushActivity("Artist", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}

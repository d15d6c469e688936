/*
 * Opens an artist screen when a row of the similar-artists list is tapped. The artist comes from
 * the row view's tag, which SimilarArtistAdapter sets when it binds the row, and the new screen is
 * pushed onto the activity's tab group under the label "Artist".
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Artist;

class ArtistItemClickListener implements AdapterView.OnItemClickListener
{
    final ArtistSimilarArtistsTask owner;

    ArtistItemClickListener(ArtistSimilarArtistsTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        Artist artist = (Artist) view.getTag();
        // Rows with no tag are ignored and no screen is pushed.
        if (artist != null)
        {
            Intent intent = new Intent(this.owner.activity.getBaseContext(), ArtistActivity.class);
            Bundle extras = new Bundle();
            // The artist's string id is sent as an int extra, so a non-numeric id throws
            // NumberFormatException here.
            extras.putInt("id", Integer.parseInt(artist.getId()));
            intent.putExtras(extras);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.owner.activity.getTabGroup().pushActivity("Artist", intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}

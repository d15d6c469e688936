/*
 * Opens the full track list for the artist shown, pushed onto the tab group as "ArtistTracks".
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ArtistTracksButtonListener implements View.OnClickListener
{
    final ArtistActivity activity;

    ArtistTracksButtonListener(ArtistActivity _activity)
    {
        this.activity = _activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity.getBaseContext(), ArtistTracksActivity.class);
        Bundle bundle = new Bundle();
        // The string id is parsed to int, so a missing artist or a non-numeric id throws here.
        bundle.putInt("id", Integer.parseInt(activity.artist.getId()));
        intent.putExtras(bundle);
        activity.getTabGroup().pushActivity("ArtistTracks", intent);
    }
}

/*
 * Opens the full album list for the artist currently shown, pushed onto the tab group as
 * "ArtistList".
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ArtistAlbumsButtonListener implements View.OnClickListener
{
    final ArtistActivity activity;

    ArtistAlbumsButtonListener(ArtistActivity _activity)
    {
        this.activity = _activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity.getBaseContext(), ArtistAlbumsActivity.class);
        Bundle bundle = new Bundle();
        // The artist id is held as a string and parsed to int here, so it needs a loaded artist
        // with a numeric id or this line throws.
        bundle.putInt("id", Integer.parseInt(activity.artist.getId()));
        intent.putExtras(bundle);
        activity.getTabGroup().pushActivity("ArtistList", intent);
    }

}

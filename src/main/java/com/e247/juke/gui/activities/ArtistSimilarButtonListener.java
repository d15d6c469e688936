/*
 * Opens the similar-artists list for the artist shown, pushed onto the tab group as "ArtistList"
 * with the new-task and clear-top flags.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ArtistSimilarButtonListener implements View.OnClickListener
{
    final ArtistActivity activity;

    ArtistSimilarButtonListener(ArtistActivity _activity)
    {
        this.activity = _activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity.getBaseContext(), ArtistSimilarArtistsActivity.class);
        Bundle bundle = new Bundle();
        // Unlike the albums and tracks buttons, this stores the id as a string rather than parsing
        // it to int.
        bundle.putString("id", activity.artist.getId());
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.getTabGroup().pushActivity("ArtistList", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}

/*
 * Starts the player for a single tapped track, passing the track and its subtitle, artist name and
 * medium cover URL as extras.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Track;

class ArtistTrackClickListener implements AdapterView.OnItemClickListener
{
    final ArtistActivity activity;

    ArtistTrackClickListener(ArtistActivity _activity)
    {
        this.activity = _activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A disabled row is not opened, and the activity shows its offline or network error
        // instead.
        if (!view.isEnabled())
        {
            activity.showOfflineOrNetworkError(true);
            return;
        }

        // The track is read from the row view's tag rather than by position, so rows must be
        // tagged with their Track.
        Track track = (Track) view.getTag();

        Intent playerIntent = new Intent(activity.getBaseContext(), PlayerActivity.class);
        Bundle playerBundle = new Bundle();
        playerBundle.putParcelable("track", track);
        playerBundle.putString("title", track.getSubtitle());
        playerBundle.putString("artist", track.getArtistName());
        playerBundle.putString("coverUrl", track.getMediumCoverUrl());

        playerIntent.putExtras(playerBundle);
        playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting from the base context rather than the activity needs FLAG_ACTIVITY_NEW_TASK,
        // which is set above.
        activity.getBaseContext().startActivity(playerIntent);
    }
}

/*
 * Starts the player for a tapped track result, passing the Track as a parcelable plus its
 * subtitle, artist name and cover URL as extras. Unlike album results, PlayerActivity is started
 * directly rather than pushed onto the navigation group.
 */
package com.e247.juke.gui.activities.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.PlayerActivity;

class TrackResultClickListener implements AdapterView.OnItemClickListener
{
    final SearchActivity activity;

    TrackResultClickListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, final int location, long id)
    {
        Object listItem = arg1.getTag();
        // Rows without a tag are ignored.
        if (listItem != null) {
            Track track = (Track) listItem;

            Intent intent = new Intent(activity.getBaseContext(), PlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("track", track);
            // The "title" extra takes the track's subtitle, not its full title.
            bundle.putString("title", track.getSubtitle());
            bundle.putString("artist", track.getArtistName());
            // The cover key is the medium cover URL, the key the list rows use for their covers.
            bundle.putString("coverUrl", track.getMediumCoverUrl());
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}

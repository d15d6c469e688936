/*
 * Plays a tapped chart track: a disabled row shows the offline or network error instead, and an
 * enabled row starts the player with its track, title, artist and medium cover URL.
 */
package com.e247.juke.gui.activities.jukeworld.charts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.PlayerActivity;

class TrackItemClickListener implements AdapterView.OnItemClickListener {
    final JukeWorldChartsActivity activity;

    TrackItemClickListener(JukeWorldChartsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row view's enabled state chooses between error and playback; the tag is read only
        // for enabled rows.
        if (!view.isEnabled()) {
            activity.showOfflineOrNetworkError(true);
        } else {
            Track track = (Track) view.getTag();

            Intent intent = new Intent(activity.getBaseContext(), PlayerActivity.class);
            Bundle bundle = new Bundle();

            bundle.putParcelable("track", track);
            bundle.putString("title", track.getSubtitle());
            bundle.putString("artist", track.getArtistName());
            // The cover URL extra is filled from getMediumCoverUrl.
            bundle.putString("coverUrl", track.getMediumCoverUrl());
            intent.putExtras(bundle);
            // Starting an activity from the base context, which is not an Activity, needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.getBaseContext().startActivity(intent);
        }
    }
}

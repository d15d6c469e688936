/*
 * Starts the player for a tapped track card, passing the track, the section's tracks as the track
 * list, and the title, artist and cover URL. When offline it goes ahead only if the track id is
 * numeric and the stored Track2 for that id is both playable and downloaded; otherwise it shows
 * the activity's offline or network error.
 */
package com.e247.juke.gui.activities.frontpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.e247.util.net.NetworkUtils;
import com.e247.text.StringUtils;
import com.e247.juke.entities.Entity;
import com.e247.juke.entities.Section;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.PlayerActivity;
import com.e247.juke.store.Track2;

import java.util.ArrayList;

class TrackClickListener implements View.OnClickListener {
    final Track track;
    final Section section;
    final FrontpageActivity activity;

    TrackClickListener(FrontpageActivity activity, Track track, Section section) {
        this.activity = activity;
        this.track = track;
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        // Taps made while online skip the stored-track check entirely.
        if (!NetworkUtils.isOnline()) {
            boolean isPlayable;
            // A non-numeric id cannot be turned into a Track2 id, so such a track counts as not
            // playable offline.
            if (StringUtils.isNumeric(track.getId())) {
                Track2 storedTrack = new Track2(Integer.parseInt(track.getId()));
                isPlayable = storedTrack.isPlayable() && storedTrack.isDownloaded();
            } else {
                isPlayable = false;
            }
            if (!isPlayable) {
                activity.showOfflineOrNetworkError(true);
                return;
            }
        }

        Intent intent = new Intent(activity, PlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("track", track);

        // TrackList (add only "Track", no radio or station)
        ArrayList<Track> trackList = new ArrayList<Track>();
        // Keeps section order and includes the tapped track itself, because the card was built
        // from one of this section's items; radio and station entries are left out.
        for (Entity entity : section.getItems()) {
            if (entity instanceof Track) {
                trackList.add((Track) entity);
            }
        }
        bundle.putParcelableArrayList("trackList", trackList);
        bundle.putString("title", track.getSubtitle());
        bundle.putString("artist", track.getArtistName());
        bundle.putString("coverUrl", track.getMediumCoverUrl());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}

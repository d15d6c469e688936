/*
 * Binds each row of the genre page's top-track list. A row shows the title, the track's full title
 * in the artist field, and the medium cover through the owning activity's image downloader. The
 * row's arrow icon is hidden.
 */
package com.e247.juke.gui.activities.jukeworld.genres;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e247.juke.ViewIds;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.adapters.BaseTrackAdapter;

import java.util.List;

class TrackListAdapter extends BaseTrackAdapter {

    final SingleGenreActivity activity;

    TrackListAdapter(SingleGenreActivity activity,
                    Context context,
                    List<Track> tracks) {
        super(context, tracks);
        this.activity = activity;
    }

    @Override public void bindView(View rowContainer, Context appContext, int position, Track track) {

        TextView tracksTitle = (TextView) rowContainer.findViewById(ViewIds.title);
        tracksTitle.setText(track.getTitle());

        TextView trackArtist = (TextView) rowContainer.findViewById(ViewIds.artist);
        // The second line shows getFullTitle, not the artist name alone.
        trackArtist.setText(track.getFullTitle());

        activity.imageDownloader.displayImage(track.getMediumCoverUrl(), (ImageView) rowContainer.findViewById(ViewIds.cover));
        ((ImageView) rowContainer.findViewById(ViewIds.arrow)).setVisibility(View.GONE);
    }
}

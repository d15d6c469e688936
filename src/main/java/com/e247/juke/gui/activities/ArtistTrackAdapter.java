/*
 * Renders a top-track row on the artist screen. The track subtitle is the title, the track's full
 * title fills the artist line, the medium cover loads through the activity's image downloader, and
 * the arrow is hidden.
 */
package com.e247.juke.gui.activities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e247.juke.ViewIds;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.adapters.BaseTrackAdapter;

import java.util.List;

class ArtistTrackAdapter extends BaseTrackAdapter
{
    final ArtistActivity activity;

    ArtistTrackAdapter(ArtistActivity _activity, Context context, List<Track> data)
    {
        super(context, data);
        this.activity = _activity;
    }

    @Override
    public void bindView(View view, Context context, int position, Track track)
    {
        // title
        TextView titleText = (TextView) view.findViewById(ViewIds.title);
        titleText.setText(track.getSubtitle());

        TextView artistTextView = (TextView) view.findViewById(ViewIds.artist);
        // The second line is filled from getFullTitle, not from the artist name.
        artistTextView.setText(track.getFullTitle());

        // cover image
        activity.imageDownloader.displayImage(track.getMediumCoverUrl(), (ImageView) view.findViewById(ViewIds.cover));

        ((ImageView) view.findViewById(ViewIds.arrow)).setVisibility(View.GONE);
    }
}

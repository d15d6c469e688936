/*
 * Fills one row of the most-played track list. The Track goes into the row's tag, two text views
 * get its subtitle and full title, and the cover image is loaded. A counter shows the play count,
 * while the arrow and the downloaded indicator are hidden.
 */
package com.e247.juke.gui.activities.library;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e247.juke.ViewIds;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.adapters.BaseTrackAdapter;

import java.util.List;

class MostPlayedTrackAdapter extends BaseTrackAdapter
{
    /**
     * The owning screen; its imageDownloader is shared by every row this adapter binds.
     */
    final LibraryMostPlayedActivity activity;

    MostPlayedTrackAdapter(LibraryMostPlayedActivity activity, Context context, List<Track> tracks)
    {
        super(context, tracks);
        this.activity = activity;
    }

    @Override public void bindView(View view, Context context, int position, Track track)
    {
        // Stored so that code holding only the row view can recover the Track behind it.
        view.setTag(track);

        TextView titleView = (TextView) view.findViewById(ViewIds.title);
        titleView.setText(track.getSubtitle());

        TextView subtitleView = (TextView) view.findViewById(ViewIds.artist);
        subtitleView.setText(track.getFullTitle());

        ImageView cover = (ImageView) view.findViewById(ViewIds.cover);
        // The cover is fetched through the activity's shared downloader, keyed by the track's
        // medium cover URL.
        activity.imageDownloader.displayImage(track.getMediumCoverUrl(), cover);
        ((ImageView) view.findViewById(ViewIds.arrow)).setVisibility(View.GONE);
        // Each bind sets these visibilities explicitly, so the row's look never depends on what it
        // showed before.
        view.findViewById(ViewIds.downloadedIndicator).setVisibility(View.GONE);
        TextView counterView = (TextView) view.findViewById(ViewIds.counter);
        counterView.setVisibility(View.VISIBLE);
        // Prefixing "" turns the count into a String, because TextView.setText(int) would treat a
        // bare int as a string resource id.
        counterView.setText("" + getPlaycount(track));
    }
}

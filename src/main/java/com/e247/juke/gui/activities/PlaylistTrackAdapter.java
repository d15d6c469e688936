/*
 * Binds each playlist track row. Title, artist and cover image come from the track, and the arrow
 * is hidden. The downloaded indicator is always shown, and the HQ indicator appears only when the
 * base adapter's isHqIndicatorVisible says so.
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

class PlaylistTrackAdapter extends BaseTrackAdapter {
  final PlaylistActivity activity;

  PlaylistTrackAdapter(PlaylistActivity playlistActivity, Context context, List<Track> tracks) {
    super(context, tracks);
    activity = playlistActivity;
  }

  @Override
  public void bindView(View view, Context context, int position, Track track) {
    ((TextView) view.findViewById(ViewIds.title)).setText(track.getSubtitle());
    ((TextView) view.findViewById(ViewIds.artist)).setText(track.getArtistName());
    // The cover image is keyed by the track's medium cover URL.
    activity.imageDownloader.displayImage(track.getMediumCoverUrl(), (ImageView) view.findViewById(ViewIds.cover));
    ((ImageView) view.findViewById(ViewIds.arrow)).setVisibility(View.GONE);
    // Made visible for every row, whatever the track's own state.
    view.findViewById(ViewIds.downloadedIndicator).setVisibility(View.VISIBLE);
    ((ImageView) view.findViewById(ViewIds.hqIndicator)).setVisibility(isHqIndicatorVisible(track) ? View.VISIBLE : View.GONE);
  }
}

/*
 * Queue adapter that fills each row with the track's subtitle, its artist name and its formatted
 * duration. It hides the cover and arrow views that the row layout also holds.
 */
package com.e247.juke.gui.activities;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.e247.juke.ViewIds;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.adapters.QueueAdapter;

import java.util.List;

/**
 * Rows of the player's play queue: title, artist and duration.
 */
class TrackListAdapter extends QueueAdapter {
  final PlayerActivity activity;

  TrackListAdapter(PlayerActivity playerActivity, Context context, List<Track> tracks) {
    super(context, tracks);
    activity = playerActivity;
  }

  /**
   * Every view is set on each bind, visible or gone, so a reused row never keeps the state of the
   * track it showed before.
   */
  @Override
  public void bindView(View view, Context context, int position, Track track) {
    ((TextView) view.findViewById(ViewIds.title)).setText(track.getSubtitle());
    ((TextView) view.findViewById(ViewIds.artist)).setText(track.getArtistName());
    TextView duration = (TextView) view.findViewById(ViewIds.duration);
    duration.setText(track.getFormattedDuration());
    // The duration view is made visible explicitly, not just left as the layout has it.
    duration.setVisibility(View.VISIBLE);
    view.findViewById(ViewIds.cover).setVisibility(View.GONE);
    view.findViewById(ViewIds.arrow).setVisibility(View.GONE);
  }
}

/*
 * Binds one chart track into a row view: the title line from the subtitle, the second line from
 * the full title, the medium cover loaded through the charts activity's image downloader, and the
 * row's arrow hidden.
 */
package com.e247.juke.gui.activities.jukeworld.charts;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e247.juke.ViewIds;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.adapters.BaseTrackAdapter;

import java.util.List;

class TrackChartAdapter extends BaseTrackAdapter {
  final JukeWorldChartsActivity activity;

  TrackChartAdapter(JukeWorldChartsActivity activity, Context context, List list) {
    super(context, list);
    this.activity = activity;
  }

  @Override
  public void bindView(View view, Context context, int position, Track track) {
    TextView textView = (TextView) view.findViewById(ViewIds.title);
    textView.setText(track.getSubtitle());
    textView = (TextView) view.findViewById(ViewIds.artist);
    String artistName = track.getFullTitle();
    textView.setText(artistName);
    activity.imageDownloader.displayImage(track.getMediumCoverUrl(), (ImageView) view.findViewById(ViewIds.cover));
    ((ImageView) view.findViewById(ViewIds.arrow)).setVisibility(View.GONE);
  }
}

/*
 * Binds one chart album into a row view: the title line gets the album subtitle, the artist line
 * gets the artist name with the record label in parentheses, and the cover is loaded through the
 * charts activity's image downloader.
 */
package com.e247.juke.gui.activities.jukeworld.charts;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e247.text.StringUtils;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.Artist;
import com.e247.juke.gui.adapters.BaseAlbumAdapter;

import java.util.List;

class AlbumChartAdapter extends BaseAlbumAdapter {
  /**
   * Held for its image downloader, which every bind uses.
   */
  final JukeWorldChartsActivity activity;

  AlbumChartAdapter(JukeWorldChartsActivity activity, Context context, List list) {
    super(context, list);
    this.activity = activity;
  }

  @Override
  public void bindView(View view, Context context, int position, Album album) {
    TextView textView = (TextView) view.findViewById(ViewIds.title);
    textView.setText(album.getSubtitle());
    Artist artist = album.getArtist();
    String label;
    // With no artist, the artist line is left as it was.
    if (artist != null) {
      label = artist.getName();
      String albumLabel = album.getLabel();
      if (!StringUtils.isBlank(albumLabel)) {
        // For artist name X and label Y the line reads "X (Y)"; a blank label leaves just the
        // name.
        label = label + " (" + albumLabel + ")";
      }
      textView = (TextView) view.findViewById(ViewIds.artist);
      textView.setText(label);
    }
    activity.imageDownloader.displayImage(album.getMediumCoverUrl(), (ImageView) view.findViewById(ViewIds.cover));
  }
}

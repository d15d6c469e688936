/*
 * Binds library tracks: the subtitle and full title, a medium cover loaded through the activity's
 * image downloader, a hidden arrow, an always visible downloaded indicator, and an HQ indicator
 * shown only when isHqIndicatorVisible allows.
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

class LibraryTracksAdapter extends BaseTrackAdapter {
   final LibraryTracksActivity activity;

   LibraryTracksAdapter(LibraryTracksActivity activity, Context context, List<Track> items) {
      super(context, items);
      this.activity = activity;
   }

   @Override
   public void bindView(View view, Context context, int position, Track item) {
      ((TextView) view.findViewById(ViewIds.title)).setText(item.getSubtitle());
      ((TextView) view.findViewById(ViewIds.artist)).setText(item.getFullTitle());
      activity.imageDownloader.displayImage(item.getMediumCoverUrl(), (ImageView) view.findViewById(ViewIds.cover));
      ((ImageView) view.findViewById(ViewIds.arrow)).setVisibility(View.GONE);
      view.findViewById(ViewIds.downloadedIndicator).setVisibility(View.VISIBLE);
      ((ImageView) view.findViewById(ViewIds.hqIndicator)).setVisibility(isHqIndicatorVisible(item) ? View.VISIBLE : View.GONE);
   }
}

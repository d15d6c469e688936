/*
 * Binds one album track per row for BaseTrackAdapter. Each row is tagged with its Track for the
 * click listener, and its title and artist are filled in. The cover and arrow are hidden, the
 * downloaded indicator is always shown, and the HQ indicator follows isHqIndicatorVisible.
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

class LibraryAlbumTracksAdapter extends BaseTrackAdapter {
   final LibraryAlbumActivity activity;

   LibraryAlbumTracksAdapter(LibraryAlbumActivity activity, Context context, List<Track> items) {
      super(context, items);
      this.activity = activity;
   }

   @Override
   public void bindView(View view, Context context, int position, Track item) {
      view.setTag(item);
      ((TextView) view.findViewById(ViewIds.title)).setText(item.getSubtitle());
      ((TextView) view.findViewById(ViewIds.artist)).setText(item.getArtistName());
      // There is no per-row cover here, unlike the other track adapters, which load medium covers.
      view.findViewById(ViewIds.cover).setVisibility(View.GONE);
      ((ImageView) view.findViewById(ViewIds.arrow)).setVisibility(View.GONE);
      view.findViewById(ViewIds.downloadedIndicator).setVisibility(View.VISIBLE);
      ((ImageView) view.findViewById(ViewIds.hqIndicator)).setVisibility(isHqIndicatorVisible(item) ? View.VISIBLE : View.GONE);
   }
}

/*
 * Binds recently added tracks. The title shows the subtitle and the second line the full title.
 * The medium cover loads through the activity's downloader, the arrow is hidden and the downloaded
 * indicator is always shown.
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

class LibraryRecentlyAddedAdapter extends BaseTrackAdapter {
   final LibraryRecentlyAddedActivity activity;

   LibraryRecentlyAddedAdapter(LibraryRecentlyAddedActivity activity, Context context, List<Track> items) {
      super(context, items);
      this.activity = activity;
   }

   /**
    * These rows get no HQ indicator, unlike LibraryTracksAdapter, and no Track tag, unlike the
    * album and recently played adapters.
    */
   @Override
   public void bindView(View view, Context context, int position, Track item) {
      ((TextView) view.findViewById(ViewIds.title)).setText(item.getSubtitle());
      ((TextView) view.findViewById(ViewIds.artist)).setText(item.getFullTitle());

      // Cover loading goes through the activity's shared image downloader, keyed by the track's
      // medium cover URL.
      activity.imageDownloader.displayImage(item.getMediumCoverUrl(), (ImageView) view.findViewById(ViewIds.cover));

      ((ImageView) view.findViewById(ViewIds.arrow)).setVisibility(View.GONE);
      view.findViewById(ViewIds.downloadedIndicator).setVisibility(View.VISIBLE);
   }
}

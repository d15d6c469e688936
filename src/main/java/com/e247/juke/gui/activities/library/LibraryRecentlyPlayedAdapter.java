/*
 * Binds recently played tracks. Each row is tagged with its Track for the click listener and shows
 * the subtitle and full title. The medium cover loads through the activity's downloader, the arrow
 * is hidden and the downloaded indicator is always shown.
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

class LibraryRecentlyPlayedAdapter extends BaseTrackAdapter {
   final LibraryRecentlyPlayedActivity activity;

   LibraryRecentlyPlayedAdapter(LibraryRecentlyPlayedActivity activity, Context context, List<Track> items) {
      super(context, items);
      this.activity = activity;
   }

   @Override
   public void bindView(View view, Context context, int position, Track item) {
      // LibraryRecentlyPlayedItemClickListener reads the Track back from this tag when the row is
      // tapped.
      view.setTag(item);

      ((TextView) view.findViewById(ViewIds.title)).setText(item.getSubtitle());
      ((TextView) view.findViewById(ViewIds.artist)).setText(item.getFullTitle());

      activity.imageDownloader.displayImage(item.getMediumCoverUrl(), (ImageView) view.findViewById(ViewIds.cover));
      ((ImageView) view.findViewById(ViewIds.arrow)).setVisibility(View.GONE);
      view.findViewById(ViewIds.downloadedIndicator).setVisibility(View.VISIBLE);
   }
}

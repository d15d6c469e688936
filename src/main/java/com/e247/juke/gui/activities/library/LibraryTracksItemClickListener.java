/*
 * Starts playback of a tapped library track, or shows the offline or network error for a disabled
 * row. The intent carries the tagged Track, a track list from activity.loadTrackWindow for that
 * track, and its subtitle, artist and large cover URL. It is started from the activity itself.
 */
package com.e247.juke.gui.activities.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.PlayerActivity;

class LibraryTracksItemClickListener implements AdapterView.OnItemClickListener {
   final LibraryTracksActivity activity;

   LibraryTracksItemClickListener(LibraryTracksActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if (!view.isEnabled()) {
         activity.showOfflineOrNetworkError(true);
         return;
      }

      Track item = (Track) view.getTag();
      Intent intent = new Intent(activity, PlayerActivity.class);
      Bundle bundle = new Bundle();
      bundle.putParcelable("track", item);
      // Rather than a stored list, the queue is whatever activity.loadTrackWindow returns for this
      // track.
      bundle.putParcelableArrayList("trackList", activity.loadTrackWindow(item));
      bundle.putString("title", item.getSubtitle());
      bundle.putString("artist", item.getArtistName());
      // This screen passes the large cover URL, whereas the recently played screen passes the
      // medium one.
      bundle.putString("coverUrl", item.getLargeCoverUrl());
      intent.putExtras(bundle);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
   }
}

/*
 * Starts playback of a tapped recently played track, showing the offline or network error for
 * disabled rows instead. The PlayerActivity intent carries the row's tagged Track, the activity's
 * loaded track list, and the track's subtitle, artist and medium cover URL.
 */
package com.e247.juke.gui.activities.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.PlayerActivity;

class LibraryRecentlyPlayedItemClickListener implements AdapterView.OnItemClickListener {
   final LibraryRecentlyPlayedActivity activity;

   LibraryRecentlyPlayedItemClickListener(LibraryRecentlyPlayedActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if (!view.isEnabled()) {
         activity.showOfflineOrNetworkError(true);
         return;
      }
      Track item = (Track) view.getTag();
      Intent intent = new Intent(activity.getBaseContext(), PlayerActivity.class);

      Bundle bundle = new Bundle();
      bundle.putParcelable("track", item);
      // activity.tracks is the list built by LibraryRecentlyPlayedLoadTask, so the player receives
      // the whole recently played list.
      bundle.putParcelableArrayList("trackList", activity.tracks);
      bundle.putString("title", item.getSubtitle());
      bundle.putString("artist", item.getArtistName());
      bundle.putString("coverUrl", item.getMediumCoverUrl());
      intent.putExtras(bundle);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.getBaseContext().startActivity(intent);
   }
}

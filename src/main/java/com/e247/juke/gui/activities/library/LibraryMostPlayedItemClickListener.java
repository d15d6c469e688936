/*
 * Starts playback of a tapped most played track. Disabled rows show the offline or network error
 * instead. Enabled rows pass their tagged Track, with its subtitle, artist and medium cover URL,
 * to PlayerActivity.
 */
package com.e247.juke.gui.activities.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.PlayerActivity;

class LibraryMostPlayedItemClickListener implements AdapterView.OnItemClickListener {
   final LibraryMostPlayedActivity activity;

   LibraryMostPlayedItemClickListener(LibraryMostPlayedActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if (!view.isEnabled()) {
         activity.showOfflineOrNetworkError(true);
         return;
      }
      // Unlike the album and recently played screens, no trackList extra is added, so only this
      // one track is sent.
      Track item = (Track) view.getTag();
      Intent intent = new Intent(activity.getBaseContext(), PlayerActivity.class);
      Bundle bundle = new Bundle();
      bundle.putParcelable("track", item);
      bundle.putString("title", item.getSubtitle());
      bundle.putString("artist", item.getArtistName());
      bundle.putString("coverUrl", item.getMediumCoverUrl());
      intent.putExtras(bundle);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // Starting from the base context rather than the activity requires the NEW_TASK flag set
      // above.
      activity.getBaseContext().startActivity(intent);
   }
}

/*
 * Opens the player for a tapped album track. A disabled row shows the offline or network error
 * instead. An enabled row's tagged Track goes into the PlayerActivity intent, together with the
 * album's whole track list and the track's subtitle, artist name and large cover URL.
 */
package com.e247.juke.gui.activities.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.PlayerActivity;

import java.util.ArrayList;

class LibraryAlbumItemClickListener implements AdapterView.OnItemClickListener {
   final LibraryAlbumActivity activity;

   LibraryAlbumItemClickListener(LibraryAlbumActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if (!view.isEnabled()) {
         activity.showOfflineOrNetworkError(true);
         return;
      }

      // The row's tag must hold a Track, as LibraryAlbumTracksAdapter.bindView sets it, or this
      // cast fails.
      Track item = (Track) view.getTag();

      Intent intent = new Intent(activity.getBaseContext(), PlayerActivity.class);
      Bundle bundle = new Bundle();
      bundle.putParcelable("track", item);
      ArrayList<Track> tracks = activity.tracks;
      bundle.putParcelableArrayList("trackList", tracks);
      bundle.putString("title", item.getSubtitle());
      bundle.putString("artist", item.getArtistName());
      // Uses the large cover URL as the cover.
      bundle.putString("coverUrl", item.getLargeCoverUrl());
      intent.putExtras(bundle);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
   }
}

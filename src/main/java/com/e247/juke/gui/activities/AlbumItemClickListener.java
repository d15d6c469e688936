/*
 * Starts the player for a tapped album row. A disabled row reports an offline or network error
 * instead. An enabled row with a non-negative id sends PlayerActivity its tagged track, the
 * album's whole track list, and the track's subtitle, artist and medium cover URL.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Track;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
  final AlbumActivity activity;

  AlbumItemClickListener(AlbumActivity albumActivity) {
    activity = albumActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (!view.isEnabled())
      activity.showOfflineOrNetworkError(true);
    else if (id >= 0L) {
      Track track = (Track) view.getTag();
      Intent intent = new Intent(activity.getBaseContext(), PlayerActivity.class);
      Bundle extras = new Bundle();
      extras.putParcelable("track", track);
      extras.putParcelableArrayList("trackList", activity.tracks);
      extras.putString("title", track.getSubtitle());
      extras.putString("artist", track.getArtistName());
      extras.putString("coverUrl", track.getMediumCoverUrl());
      intent.putExtras(extras);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
    }
  }
}

/*
 * Starts the player for a tapped playlist row. A disabled row shows an offline or network error.
 * An enabled row sends PlayerActivity its tagged track, the playlist's full track list, and the
 * track's subtitle, artist and large cover URL.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Track;

class PlaylistItemClickListener2 implements AdapterView.OnItemClickListener {
  final PlaylistActivity activity;

  PlaylistItemClickListener2(PlaylistActivity playlistActivity) {
    activity = playlistActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (!view.isEnabled())
      activity.showOfflineOrNetworkError(true);
    else {
      // Unlike the album listener, this checks no row id, so every enabled row is treated as
      // holding a Track tag.
      Track adapter = (Track) view.getTag();
      Intent intent = new Intent(activity.getBaseContext(), PlayerActivity.class);
      Bundle extras = new Bundle();
      extras.putParcelable("track", adapter);
      extras.putParcelableArrayList("trackList", activity.tracks);
      extras.putString("title", adapter.getSubtitle());
      extras.putString("artist", adapter.getArtistName());
      // Cover uses the large cover URL here, while the album listener passes the medium one.
      extras.putString("coverUrl", adapter.getLargeCoverUrl());
      intent.putExtras(extras);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
    }
  }
}

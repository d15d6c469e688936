/*
 * Lists the user's playlists in the add-to-playlist popup as one bold title row per playlist, with
 * the Playlist2 stored as the row's tag.
 */
package com.e247.juke.gui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Playlist2;
import com.e247.juke.gui.FontHelper;

import java.util.List;

class PlaylistAdapter extends ArrayAdapter<Playlist2> {
  final PlaylistPopupActivity activity;

  PlaylistAdapter(PlaylistPopupActivity playlistPopupActivity, Context context, int resource, List<Playlist2> playlists) {
    super(context, resource, playlists);
    activity = playlistPopupActivity;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Inflates through the popup activity's inflater, not through the context given to the
    // constructor.
    LayoutInflater inflater = activity.getLayoutInflater();
    // A new row is inflated on every call and convertView is never reused, so each row, font
    // included, is built from scratch.
    View view = inflater.inflate(LayoutResources.list_item_simple, parent, false);
    FontHelper.applyFont(view.findViewById(ViewIds.title), "font/Bold.ttf");
    Playlist2 playlist = getItem(position);
    ((TextView) view.findViewById(ViewIds.title)).setText(playlist.getTitle());
    view.setTag(playlist);
    return view;
  }
}

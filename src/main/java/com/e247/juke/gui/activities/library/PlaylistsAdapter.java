/*
 * Renders each Playlist2 as a simple list row showing its title in the bold font. It stores the
 * playlist in the row's tag so that PlaylistClickListener can read it back on a tap.
 */
package com.e247.juke.gui.activities.library;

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

class PlaylistsAdapter extends ArrayAdapter<Playlist2>
{
    final LibraryPlaylistsActivity activity;

    PlaylistsAdapter(LibraryPlaylistsActivity activity, Context context, int layoutId, List<Playlist2> playlists)
    {
        super(context, layoutId, playlists);
        this.activity = activity;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        // ASSIGN THE NAME TO THE VIEW AND RETURN IT
        Playlist2 playlist = getItem(position);
        // Only a newly inflated row gets the bold font; a recycled convertView already carries it,
        // so it is not applied again.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(LayoutResources.list_item_simple, parent, false);

            TextView textView = (TextView) convertView.findViewById(ViewIds.title);
            FontHelper.applyFont(textView, "font/Bold.ttf");
        }
        // Looked up again outside the if, so new and recycled rows both receive the current
        // playlist's title.
        TextView titleView = (TextView) convertView.findViewById(ViewIds.title);
        titleView.setText(playlist.getTitle());

        // Reset on every call, because a recycled view still holds the tag of the playlist it
        // showed last.
        convertView.setTag(playlist);
        return convertView;
    }
}

/*
 * Renders one album track per row on the album screen, reaching the album through the load task
 * that created the adapter. Title and duration are always shown, the artist line appears only when
 * a track's artist differs from the album's, and the cover and arrow views are hidden.
 */
package com.e247.juke.gui.activities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e247.juke.ViewIds;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.adapters.BaseTrackAdapter;

import java.util.List;

class AlbumTrackAdapter extends BaseTrackAdapter
{
    final AlbumLoadTask task;

    AlbumTrackAdapter(AlbumLoadTask _task, Context context, List<Track> data)
    {
        super(context, data);
        this.task = _task;
    }

    @Override
    public void bindView(View view, Context context, int position, Track track)
    {
        TextView txtTitle = (TextView) view.findViewById(ViewIds.title);
        txtTitle.setText(track.getSubtitle());

        TextView txtDuration = (TextView) view.findViewById(ViewIds.duration);
        txtDuration.setText(track.getFormattedDuration());
        txtDuration.setVisibility(View.VISIBLE);

        // Depends on AlbumLoadTask.bindAlbum having set activity.album before the adapter was
        // attached.
        String albumArtist = task.activity.album.getArtistName();

        TextView txtArtist = (TextView) view.findViewById(ViewIds.artist);
        // A null album artist keeps the line hidden. For example, album artist "Various" and track
        // artist "X" differ, so "X" is shown, while equal names hide the line.
        if (albumArtist != null && !albumArtist.equals(track.getArtistName()))
        {
            txtArtist.setText(track.getArtistName());
            txtArtist.setVisibility(View.VISIBLE);
        }
        else
        {
            // Visibility is set on both branches, so the row never depends on what the view showed
            // before.
            txtArtist.setVisibility(View.GONE);
        }

        view.findViewById(ViewIds.cover).setVisibility(View.GONE);
        ((ImageView) view.findViewById(ViewIds.arrow)).setVisibility(View.GONE);
    }
}

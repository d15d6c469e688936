/*
 * Binds a track to a reused row view in the editorial playlist list. The row shows only the title
 * (the track's subtitle), the artist and the formatted duration, with the cover and arrow hidden.
 * The track is also stored as the view's tag.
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

class EditorialTrackAdapter extends BaseTrackAdapter {
    final EditorialPlaylistActivity activity;

    EditorialTrackAdapter(EditorialPlaylistActivity activity, Context context, List<Track> tracks) {
        super(context, tracks);
        this.activity = activity;
    }

    @Override
    public void bindView(View view, Context context, int position, Track track) {
        // Click handling casts this tag to Track, so every bound row must carry one.
        view.setTag(track);

        ((TextView) view.findViewById(ViewIds.title)).setText(track.getSubtitle());
        ((TextView) view.findViewById(ViewIds.artist)).setText(track.getArtistName());

        // Hide other non-required views so that nothing is visible but the title, artist and duration
        view.findViewById(ViewIds.cover).setVisibility(View.GONE);

        final TextView duration = (TextView) view.findViewById(ViewIds.duration);
        duration.setText(track.getFormattedDuration());
        // Visibility is set on every bind because row views are recycled and may arrive in any
        // state.
        duration.setVisibility(View.VISIBLE);

        final ImageView arrow = (ImageView) view.findViewById(ViewIds.arrow);
        arrow.setVisibility(View.GONE);

    }
}

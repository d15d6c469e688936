/*
 * Fills each similar-artist row with just the artist's name in its title view.
 */
package com.e247.juke.gui.activities;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.e247.juke.ViewIds;
import com.e247.juke.entities.Artist;
import com.e247.juke.gui.adapters.BaseArtistAdapter;

import java.util.List;

class ArtistSimilarAdapter extends BaseArtistAdapter
{
    final ArtistActivity activity;

    ArtistSimilarAdapter(ArtistActivity _activity, Context context, List<Artist> data)
    {
        super(context, data);
        this.activity = _activity;
    }

    @Override
    public void bindView(View view, Context context, int position, Artist artist)
    {
        TextView titleText = (TextView) view.findViewById(ViewIds.title);
        titleText.setText(artist.getName());
    }
}

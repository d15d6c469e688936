/*
 * Binds artists to simple rows for the similar-artists list. Each row is tagged with its Artist so
 * ArtistItemClickListener can read it on click. Rows are inflated with the owning task's activity
 * inflater and reused through convertView. Item ids come from the artist's string id.
 */
package com.e247.juke.gui.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Artist;
import com.e247.juke.gui.FontHelper;

import java.util.List;

class SimilarArtistAdapter extends ArrayAdapter<Artist>
{
    final ArtistSimilarArtistsTask owner;

    SimilarArtistAdapter(ArtistSimilarArtistsTask owner, Context context, int textViewResourceId,
            List objects)
    {
        super(context, textViewResourceId, objects);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        if (row == null)
        {
            // A new row is inflated only when there is no recycled view to reuse.
            row = this.owner.activity.layoutInflater.inflate(LayoutResources.list_item_simple,
                    parent, false);
        }
        Artist artist = getItem(position);
        row.setTag(artist);

        TextView titleView = (TextView) row.findViewById(ViewIds.title);

        // The font is applied on every bind, both to new rows and to reused ones.
        FontHelper.applyFont(titleView, "font/Bold.ttf");

        titleView.setText(artist.getName());

        return row;
    }

    @Override
    public long getItemId(int position)
    {
        // The string id is parsed to a long, so a non-numeric artist id throws
        // NumberFormatException.
        return Long.parseLong(getItem(position).getId());
    }
}

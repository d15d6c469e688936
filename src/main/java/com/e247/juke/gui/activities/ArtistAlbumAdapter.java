/*
 * Renders one album per row on the artist screen. Each row shows the album subtitle as its title,
 * the artist's name with the record label in parentheses when there is one, and the medium cover
 * loaded through the activity's image downloader.
 */
package com.e247.juke.gui.activities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e247.juke.ViewIds;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.Artist;
import com.e247.juke.gui.adapters.BaseAlbumAdapter;
import com.e247.text.StringUtils;

import java.util.List;

class ArtistAlbumAdapter extends BaseAlbumAdapter
{
    final ArtistActivity activity;

    ArtistAlbumAdapter(ArtistActivity _activity, Context context, List<Album> data)
    {
        super(context, data);
        this.activity = _activity;
    }

    @Override
    public void bindView(View view, Context context, int position, Album album)
    {
        // title
        TextView titleText = (TextView) view.findViewById(ViewIds.title);
        titleText.setText(album.getSubtitle());

        Artist artist = album.getArtist();
        // Without an artist the artist text view is left unchanged, but the title and cover are
        // still set.
        if (artist != null)
        {
            String artistTitle = artist.getName();

            String label = album.getLabel();
            // For example, artist "A" and label "L" give "A (L)", and a blank or null label leaves
            // just "A".
            if (!StringUtils.isBlank(label))
            {
                artistTitle += " (" + label + ")";
            }

            // artist text
            TextView artistTextView = (TextView) view.findViewById(ViewIds.artist);
            artistTextView.setText(artistTitle);
        }

        // cover image
        activity.imageDownloader.displayImage(album.getMediumCoverUrl(), (ImageView) view.findViewById(ViewIds.cover));
    }
}

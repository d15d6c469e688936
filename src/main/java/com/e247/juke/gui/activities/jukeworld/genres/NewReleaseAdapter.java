/*
 * Binds each row of the genre page's new-release list with the album title, the artist name plus
 * label, and the medium cover fetched through the owning activity's image downloader. Its binding
 * matches AlbumListAdapter step for step, so a change to one row layout may need the same change
 * in the other.
 */
package com.e247.juke.gui.activities.jukeworld.genres;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.e247.text.StringUtils;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.Artist;
import com.e247.juke.gui.adapters.BaseAlbumAdapter;

import java.util.List;

class NewReleaseAdapter extends BaseAlbumAdapter {

    final SingleGenreActivity activity;

    NewReleaseAdapter(SingleGenreActivity activity,
                    Context context,
                    List<Album> albums) {
        super(context, albums);
        this.activity = activity;
    }

    @Override public void bindView(View rowContainer, Context appContext, int position, Album album){

        TextView genresTitle = (TextView) rowContainer.findViewById(ViewIds.title);
        genresTitle.setText(album.getTitle());

        TextView genresArtistAndLabel = (TextView) rowContainer.findViewById(ViewIds.artist);
        Artist artist = album.getArtist();
        // When the album has no artist, the artist line is not set in this call.
        if (artist != null){
            String name = artist.getName();
            String label = album.getLabel();
            // Artist "X" with label "Y" shows "X (Y)", and a blank label leaves just "X".
            if (!StringUtils.isBlank(label)) name += " (" + label + ")";
            genresArtistAndLabel.setText(name);
        }

        activity.imageDownloader.displayImage(album.getMediumCoverUrl(), (ImageView) rowContainer.findViewById(ViewIds.cover));
    }
}

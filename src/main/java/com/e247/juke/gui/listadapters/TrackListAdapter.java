/*
 * Track search results come back page by page through the base adapter. wrapResult takes the
 * tracks from each SearchResult, and getItemView shows title, full title and a medium cover in the
 * same list_item row used for albums.
 */
package com.e247.juke.gui.listadapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.e247.util.net.ImageDownloader;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.data.db.EntityType;
import com.e247.juke.entities.SearchResult;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.fetch.PageResult;
import com.e247.juke.store.ButtonListener;

public abstract class TrackListAdapter extends BaseListAdapter<Track> {
    
    public TrackListAdapter(ButtonListener listener, ImageDownloader source) {
        super(listener, source);
    }
    
    @Override
    protected EntityType getEntityType() {
        return EntityType.TRACK;
    }
    
    @Override
    protected PageResult<Track> wrapResult(SearchResult result) {
        return new PageResult<Track>(result.getTracks());
    }
    
    @Override
    protected View getItemView(Track track, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Same list_item layout as album rows, inflated only when no recycled row is given.
            convertView = getInflater().inflate(LayoutResources.list_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(ViewIds.title);
        TextView artistAlbum = (TextView) convertView.findViewById(ViewIds.artist);
        ImageView cover = (ImageView) convertView.findViewById(ViewIds.cover);
        FontHelper.applyFont(title, "font/Bold.ttf");
        FontHelper.applyFont(artistAlbum, "font/Regular.ttf");
        title.setText(track.getTitle());
        // The second line shows the track's full title rather than the artist name alone.
        artistAlbum.setText(track.getFullTitle());
        // Every bind passes a fresh medium cover URL, so recycled rows do not show an old cover.
        getPageSource().displayImage(track.getMediumCoverUrl(), cover);
        // The shared list_item layout has an arrow view. Track rows hide it on every bind so every
        // row, recycled or new, looks the same.
        ImageView arrow = (ImageView) convertView.findViewById(ViewIds.arrow);
        arrow.setVisibility(View.GONE);
        return convertView;
    }

}

/*
 * Artist search results come back page by page through the base adapter. wrapResult takes the
 * artists from each SearchResult, and getItemView shows only the artist name in a title-only row.
 */
package com.e247.juke.gui.listadapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.e247.util.net.ImageDownloader;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.data.db.EntityType;
import com.e247.juke.entities.Artist;
import com.e247.juke.entities.SearchResult;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.fetch.PageResult;
import com.e247.juke.store.ButtonListener;

public abstract class ArtistListAdapter extends BaseListAdapter<Artist> {
    
    public ArtistListAdapter(ButtonListener listener, ImageDownloader source) {
        super(listener, source);
    }
    
    @Override
    protected EntityType getEntityType() {
        return EntityType.ARTIST;
    }
    
    @Override
    protected PageResult<Artist> wrapResult(SearchResult result) {
        return new PageResult<Artist>(result.getArtists());
    }
    
    @Override
    protected View getItemView(Artist artist, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Uses the simple row layout, which has a title view but no cover or artist line.
            convertView = getInflater().inflate(LayoutResources.list_item_simple, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(ViewIds.title);
        // The bold font is set on every bind, including recycled rows.
        FontHelper.applyFont(title, "font/Bold.ttf");
        title.setText(artist.getName());
        return convertView;
    }

}

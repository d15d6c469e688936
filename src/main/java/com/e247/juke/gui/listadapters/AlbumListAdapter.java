/*
 * Album search results come back page by page through the base adapter's search. wrapResult takes
 * the albums from each SearchResult, and getItemView fills a row with title, artist name and
 * primary cover image.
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
import com.e247.juke.entities.Album;
import com.e247.juke.entities.SearchResult;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.fetch.PageResult;
import com.e247.juke.store.ButtonListener;

/**
 * Album rows for paged search results; subclasses supply the query text through getQuery().
 */
public abstract class AlbumListAdapter extends BaseListAdapter<Album> {
    
    public AlbumListAdapter(ButtonListener listener, ImageDownloader source) {
        super(listener, source);
    }
    
    @Override
    protected EntityType getEntityType() {
        return EntityType.ALBUM;
    }
    
    @Override
    protected PageResult<Album> wrapResult(SearchResult result) {
        return new PageResult<Album>(result.getAlbums());
    }
    
    @Override
    protected View getItemView(Album album, int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. A new row is inflated, unattached, only when none
        // is given.
        if (convertView == null) {
            convertView = getInflater().inflate(LayoutResources.list_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(ViewIds.title);
        TextView artist = (TextView) convertView.findViewById(ViewIds.artist);
        ImageView cover = (ImageView) convertView.findViewById(ViewIds.cover);
        // Fonts are set on every bind, so recycled rows get them as well.
        FontHelper.applyFont(title, "font/Bold.ttf");
        FontHelper.applyFont(artist, "font/Regular.ttf");
        title.setText(album.getTitle());
        artist.setText(album.getArtistName());
        // Every bind passes the cover view a fresh URL, so a recycled row does not keep a previous
        // album's image.
        getPageSource().displayImage(album.getImagePrimary(), cover);
        return convertView;
    }

}

/*
 * Base list adapter for albums that builds each row from the list_item layout and hands the filled
 * row to a subclass through bindView. getView inflates and styles a row only when no recycled view
 * is offered, then tags it with its album and leaves the per-item content to the subclass.
 */
package com.e247.juke.gui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Album;
import com.e247.juke.gui.FontHelper;

import java.util.List;

public abstract class BaseAlbumAdapter extends ArrayAdapter<Album> {
    private Context context;

    public BaseAlbumAdapter(Context context, List<Album> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    /**
     * Every album row reports type 1 of the two declared types, so the list may reuse any album
     * row for any position.
     */
    @Override
    public final int getItemViewType(int position) {
        return 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    /**
     * The album id string is parsed as a long; a non-numeric id throws NumberFormatException.
     */
    @Override
    public long getItemId(int position) {
        return Long.parseLong(getItem(position).getId());
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        final Album album = getItem(position);
        if (itemView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(LayoutResources.list_item, parent, false);
            TextView title = (TextView) itemView.findViewById(ViewIds.title);
            TextView artist = (TextView) itemView.findViewById(ViewIds.artist);
            TextView duration = (TextView) itemView.findViewById(ViewIds.duration);

            // Fonts are set only on a freshly inflated row; recycled rows keep the fonts they were
            // given then.
            FontHelper.applyFont(title, "font/Bold.ttf");
            FontHelper.applyFont(artist, "font/Regular.ttf");
            FontHelper.applyFont(duration, "font/Bold.ttf");
            itemView.setEnabled(true);
        }
        itemView.setTag(album);
        bindView(itemView, context, position, album);
        return itemView;
    }

    public abstract void bindView(View view, Context context, int position, Album item);
}

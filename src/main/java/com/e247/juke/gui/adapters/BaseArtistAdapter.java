/*
 * Base list adapter for artists that inflates single-title rows with the list_item_hard_height
 * layout and passes each row, tagged with its artist, to a subclass's bindView. Styling happens
 * once per inflated row and is kept through recycling.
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
import com.e247.juke.entities.Artist;
import com.e247.juke.gui.FontHelper;

import java.util.List;

public abstract class BaseArtistAdapter extends ArrayAdapter<Artist> {
    private Context context;

    public BaseArtistAdapter(Context context, List<Artist> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    /**
     * All artist rows share type 1, so any recycled artist row can serve any position.
     */
    @Override
    public final int getItemViewType(int position) {
        return 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // Parses the artist id as a long; a non-numeric id throws NumberFormatException.
        return Long.parseLong(getItem(position).getId());
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        Artist artist = getItem(position);
        if (itemView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(LayoutResources.list_item_hard_height, parent, false);
            TextView title = (TextView) itemView.findViewById(ViewIds.title);
            FontHelper.applyFont(title, "font/Bold.ttf");
            itemView.setEnabled(true);
        }
        // The tag is reset on every call so a recycled row points at the artist it now shows.
        itemView.setTag(artist);
        bindView(itemView, context, position, artist);
        return itemView;
    }

    public abstract void bindView(View view, Context context, int position, Artist item);
}

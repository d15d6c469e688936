/*
 * Base list adapter for Column items shown with the genres_selectable_item layout; it styles the
 * title once per inflated row, tags each row with its column and lets a subclass fill it through
 * bindView.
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
import com.e247.juke.entities.Column;
import com.e247.juke.gui.FontHelper;

import java.util.List;

public abstract class BaseGenreAdapter extends ArrayAdapter<Column> {
    private Context context;

    public BaseGenreAdapter(Context context, List<Column> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    /**
     * Every row is type 1, so any recycled row can be reused at any position.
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
        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        Column column = getItem(position);
        if (itemView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(LayoutResources.genres_selectable_item, parent, false);
            TextView title = (TextView) itemView.findViewById(ViewIds.title);
            FontHelper.applyFont(title, "font/Bold.ttf");
            itemView.setEnabled(true);
        }
        // Re-tagged on each call because recycled rows move between columns.
        itemView.setTag(column);
        bindView(itemView, context, position, column);
        return itemView;
    }

    public abstract void bindView(View view, Context context, int position, Column item);
}

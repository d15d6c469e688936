/*
 * Tile adapter that shows genre columns by name, keeps a value from each column in the cover's
 * tag, and loads them with GenresLoadTask.
 */
package com.e247.juke.gui.fetch.impl;

import android.os.Handler;
import android.view.View;

import com.e247.juke.entities.Column;
import com.e247.juke.gui.fetch.BaseTileAdapter;
import com.e247.juke.gui.fetch.TileViewHolder;
import com.e247.juke.store.DialogListener;

/**
 * Lazy-loading list adapter for Genre lists.
 */
public class GenreListAdapter extends BaseTileAdapter<Column> {

    public GenreListAdapter(Handler handler, DialogListener listener) {
        super(handler, listener);
        refresh();
    }

    protected void bindView(int position, View view) {
        Column genre = (Column)getItem(position);

        TileViewHolder holder = (TileViewHolder)view.getTag();
        holder.getCover().setTag(genre.getValue(Column.valueIndex));
        holder.getTitle().setText(genre.getName());
    }

    protected void loadNextPage() {
        GenresLoadTask task = new GenresLoadTask(this);
        task.execute(new String[] {page++ + "", "30"});

        // page starts at 1, so after the first request the counter is 2 and this branch always
        // runs. It clears hasMore and posts the end message before the task returns.
        if (page > 1) {
            // Only a single page is ever requested
            hasMore = false;
            sendEndMessage();
        }
    }
}

/*
 * Tile adapter for radio playlists that shows each playlist's name, keeps the medium cover URL in
 * the cover's tag, and loads a single list with RadioLoadTask.
 */
package com.e247.juke.gui.fetch.impl;

import android.os.Handler;
import android.view.View;

import com.e247.juke.entities.Playlist;
import com.e247.juke.gui.fetch.BaseTileAdapter;
import com.e247.juke.gui.fetch.TileViewHolder;
import com.e247.juke.store.DialogListener;

/**
 * Lazy-loading list adapter for radio playlists.
 */
public class RadioListAdapter extends BaseTileAdapter<Playlist> {

    public RadioListAdapter(Handler handler, DialogListener listener) {
        super(handler, listener);
        refresh();
    }

    protected void bindView(int position, View view) {
        Playlist playlist = (Playlist)getItem(position);

        TileViewHolder holder = (TileViewHolder)view.getTag();
        Object oldImageUrl = holder.getCover().getTag();
        String newImageUrl = playlist.getMediumCoverUrl();
        // Compares this URL with the one kept from the last bind. When they differ, including when
        // the new URL is null, the drawable is cleared so the tile does not keep another
        // playlist's cover.
        if(oldImageUrl != null && !oldImageUrl.equals(newImageUrl)) {
            // Clear the previous image when the tile now shows a different one
            holder.getCover().setImageDrawable(null);
        }
        holder.getCover().setTag(newImageUrl);
        holder.getTitle().setText(playlist.getName());
    }

    protected void loadNextPage() {
        RadioLoadTask task = new RadioLoadTask(this);
        task.execute(new String[] {page++ + "", "30"});

        // Because page starts at 1, the counter is already 2 here. hasMore therefore turns false
        // after the first request, and the end message is posted at once.
        if (page > 1) {
            // Only a single page is ever requested
            hasMore = false;
            sendEndMessage();
        }
    }
}

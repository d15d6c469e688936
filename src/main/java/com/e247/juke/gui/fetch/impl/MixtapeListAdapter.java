/*
 * Tile adapter for mixtape playlists that shows each title and keeps the medium cover URL in the
 * cover's tag. Each loadNextPage call starts a MixtapesLoadTask for the next page of 30. Paging
 * ends only when a load delivers an empty list.
 */
package com.e247.juke.gui.fetch.impl;

import android.os.Handler;
import android.view.View;

import com.e247.juke.entities.Playlist2;
import com.e247.juke.gui.fetch.BaseTileAdapter;
import com.e247.juke.gui.fetch.TileViewHolder;
import com.e247.juke.store.DialogListener;

/**
 * Lazy-loading list adapter for Mixtape playlist lists.
 */
public class MixtapeListAdapter extends BaseTileAdapter<Playlist2> {

    public MixtapeListAdapter(Handler handler, DialogListener listener) {
        super(handler, listener);
        refresh();
    }

    protected void bindView(int position, View view) {
        Playlist2 playlist = (Playlist2)getItem(position);

        TileViewHolder holder = (TileViewHolder)view.getTag();
        Object oldImageUrl = holder.getCover().getTag();
        String newImageUrl = playlist.getMediumCoverUrl();
        // A recycled tile whose tag holds a different URL has its old image removed. A freshly
        // inflated view has no tag, so nothing is cleared.
        if(oldImageUrl != null && !oldImageUrl.equals(newImageUrl)) {
            // Clear the previous image when the tile now shows a different one
            holder.getCover().setImageDrawable(null);
        }
        holder.getCover().setTag(newImageUrl);
        holder.getTitle().setText(playlist.getTitle());
    }

    protected void loadNextPage() {
        MixtapesLoadTask task = new MixtapesLoadTask(this);
        task.execute(new String[] {page++ + "", "30"});
    }
}

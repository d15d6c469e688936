/*
 * Toggles an album's library state when its button is tapped. The button's selection flips at
 * once, and FavoriteUpdateTask then writes the new state to the library store.
 */
package com.e247.juke.gui.activities;

import android.view.View;

import com.e247.juke.entities.Album;

class FavoriteClickListener implements View.OnClickListener
{
    final Album album;
    final AlbumLoadTask task;

    FavoriteClickListener(AlbumLoadTask _task, Album _album)
    {
        this.task = _task;
        this.album = _album;
    }

    public void onClick(View view)
    {
        // The new state is derived from the view's own selection, so the button changes before the
        // store does.
        boolean favorite = !view.isSelected();
        view.setSelected(favorite);

        FavoriteUpdateTask updateTask = new FavoriteUpdateTask(this, favorite);
        updateTask.execute();
    }
}

package com.e247.juke.gui.activities;

import android.view.View;

/**
 * Opens the album's share menu on the clicked button.
 */
class ContextMenuClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    ContextMenuClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Shows whatever context menu is registered for the clicked view.
        view.showContextMenu();
    }
}

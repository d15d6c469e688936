/*
 * Makes a plain click on a view open that view's context menu, just as a long press would.
 */
package com.e247.juke.gui.activities;

import android.view.View;

class ShowContextMenuClickListener implements View.OnClickListener {
    final EditorialPlaylistActivity activity;

    ShowContextMenuClickListener(EditorialPlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.showContextMenu();
    }
}

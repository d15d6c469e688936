/*
 * Opens the clicked view's own registered context menu when it is tapped.
 */
package com.e247.juke.gui.activities;

import android.view.View;

class ArtistContextMenuListener implements View.OnClickListener
{
    final ArtistActivity activity;

    ArtistContextMenuListener(ArtistActivity _activity)
    {
        this.activity = _activity;
    }

    @Override
    public void onClick(View v)
    {
        v.showContextMenu();
    }
}

/*
 * Click handler that starts PlaylistPopupActivity with three extras: the album's id, the type
 * "album" and its display title. The popup reads these to know what to add and how to label it.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the add-to-playlist popup for the loaded album.
 */
class AlbumPlaylistClickListener implements View.OnClickListener {
    /**
     * The listener reads album from this activity on every click, so it sees whatever album has
     * loaded by then.
     */
    final AlbumActivity activity;

    AlbumPlaylistClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Before the album has loaded, a click does nothing.
        if (activity.album != null) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(activity.getBaseContext(), PlaylistPopupActivity.class);
            bundle.putString("addId", activity.album.getId());
            bundle.putString("addType", "album");
            bundle.putString("title", activity.album.getDisplayTitle());
            intent.putExtras(bundle);
            // The start goes through the base context, which is not an activity, so Android needs
            // FLAG_ACTIVITY_NEW_TASK for it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.getBaseContext().startActivity(intent);
        }
    }
}

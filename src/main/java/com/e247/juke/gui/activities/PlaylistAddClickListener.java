/*
 * Click handler that starts PlaylistPopupActivity for the loaded editorial playlist. It passes the
 * playlist id, the type "playlist" and the title as extras. A click that comes before the playlist
 * has loaded does nothing.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PlaylistAddClickListener implements View.OnClickListener {
    final EditorialPlaylistActivity activity;

    PlaylistAddClickListener(EditorialPlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (activity.playlist != null) {
            final Bundle bundle = new Bundle();
            final Intent intent = new Intent(activity.getBaseContext(), PlaylistPopupActivity.class); // addToNewPlaylistDialog

            bundle.putString("addId", activity.playlist.getId());
            bundle.putString("addType", "playlist");
            bundle.putString("title", activity.playlist.getTitle());

            intent.putExtras(bundle);
            // The base context is not an activity, so Android needs FLAG_ACTIVITY_NEW_TASK to
            // start the popup from it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.getBaseContext().startActivity(intent);
        }
    }
}

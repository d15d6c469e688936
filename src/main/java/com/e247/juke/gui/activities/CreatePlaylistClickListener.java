/*
 * Checks the playlist name typed on the create-playlist screen. It then updates the existing
 * playlist or creates a new one, depending on the activity's updating flag.
 */
package com.e247.juke.gui.activities;

import android.view.View;

import com.e247.juke.JukeResources;

class CreatePlaylistClickListener implements View.OnClickListener {

    final CreatePlaylistActivity activity;

    CreatePlaylistClickListener(CreatePlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        String name = activity.nameField.getText().toString();
        // no empty name allowed
        if ("".equals(name)) {
            activity.toaster.showToast(JukeResources.missing_title);
        } else {
            // Every playlist is saved with the fixed description text "description".
            String description = "description";
            if (activity.updating) {
                activity.updatePlaylist(name, description);
            } else {
                activity.createPlaylist(name, description);
            }
        }
    }
}

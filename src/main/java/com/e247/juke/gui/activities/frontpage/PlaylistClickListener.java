/*
 * Opens the editorial playlist screen when a playlist card is tapped, pushing it onto the front
 * page's tab group under "Playlist" with the playlist id as the int extra "id".
 */
package com.e247.juke.gui.activities.frontpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.e247.juke.entities.Playlist2;
import com.e247.juke.gui.activities.EditorialPlaylistActivity;

class PlaylistClickListener implements View.OnClickListener {
    final Playlist2 playlist;
    final FrontpageActivity activity;

    PlaylistClickListener(FrontpageActivity activity, Playlist2 playlist) {
        this.activity = activity;
        this.playlist = playlist;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity.getBaseContext(), EditorialPlaylistActivity.class);
        Bundle bundle = new Bundle();
        // Integer.parseInt throws on a non-numeric id, so the playlist id must be a decimal
        // integer.
        bundle.putInt("id", Integer.parseInt(playlist.getId()));
        i.putExtras(bundle);
        activity.getTabGroup().pushActivity("Playlist", i);
    }
}

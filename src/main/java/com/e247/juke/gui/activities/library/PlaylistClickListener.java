/*
 * Opens the playlist screen for a tapped row. The Playlist2 in the row's tag supplies the id,
 * which goes to PlaylistActivity as the "id" extra, and the intent is pushed onto the library
 * screen's tab group.
 */
package com.e247.juke.gui.activities.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Playlist2;
import com.e247.juke.gui.activities.PlaylistActivity;

class PlaylistClickListener implements AdapterView.OnItemClickListener
{
    final LibraryPlaylistsActivity activity;

    PlaylistClickListener(LibraryPlaylistsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int pos, long id)
    {
        // The tag is the Playlist2 that PlaylistsAdapter.getView stores on every row it returns.
        Playlist2 playlist = (Playlist2) view.getTag();

        Intent intent = new Intent(activity.getBaseContext(), PlaylistActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", playlist.getId());
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // setFlags replaced any earlier flags with NEW_TASK, and addFlags then ORs CLEAR_TOP in,
        // so the pushed intent carries both.
        activity.getTabGroup().pushActivity("Playlist", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}

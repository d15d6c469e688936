/*
 * Opens the album screen when an album card is tapped, pushing it onto the front page's tab group
 * under the label "Album" with the album id as the int extra "id"; Integer.parseInt throws if that
 * id is not a decimal integer.
 */
package com.e247.juke.gui.activities.frontpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.e247.juke.entities.Album;
import com.e247.juke.gui.activities.AlbumActivity;

class AlbumClickListener implements View.OnClickListener {
    final Album album;
    final FrontpageActivity activity;

    AlbumClickListener(FrontpageActivity activity, Album album) {
        this.activity = activity;
        this.album = album;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity.getBaseContext(), AlbumActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", Integer.parseInt(album.getId()));
        i.putExtras(bundle);
        activity.getTabGroup().pushActivity("Album", i);
    }
}

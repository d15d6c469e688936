/*
 * Starts the player for a tapped station card while the device is online, passing the station id
 * as the int extra "categoryId" and its medium cover URL as "coverUrl"; when offline it shows the
 * activity's offline or network error instead.
 */
package com.e247.juke.gui.activities.frontpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.e247.util.net.NetworkUtils;
import com.e247.juke.data.db.CategoryTable;
import com.e247.juke.entities.Playlist;
import com.e247.juke.gui.activities.PlayerActivity;

class StationClickListener implements View.OnClickListener {
    final Playlist station;
    final FrontpageActivity activity;

    StationClickListener(FrontpageActivity activity, Playlist station) {
        this.activity = activity;
        this.station = station;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isOnline()) {
            new CategoryTable(station);
            Intent intent = new Intent(activity.getBaseContext(), PlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("categoryId", Integer.parseInt(station.getId()));
            bundle.putString("coverUrl", station.getMediumCoverUrl());
            intent.putExtras(bundle);
            // Unlike album and playlist cards, the player is started as its own activity rather
            // than pushed onto the tab group.
            activity.startActivity(intent);
        } else {
            activity.showOfflineOrNetworkError(true);
        }
    }
}

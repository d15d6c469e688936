/*
 * Starts PlayerActivity for a tapped radio playlist, directly with startActivity rather than
 * through the tab group, or shows the offline error when there is no network.
 */
package com.e247.juke.gui.activities.jukeworld;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.util.net.NetworkUtils;
import com.e247.juke.data.db.CategoryTable;
import com.e247.juke.entities.Playlist;
import com.e247.juke.gui.activities.PlayerActivity;

class RadioItemClickListener implements AdapterView.OnItemClickListener {

	final JukeWorldRadioActivity activity;

	RadioItemClickListener(JukeWorldRadioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!NetworkUtils.isOnline()) {
			activity.showOfflineOrNetworkError(true);
		}
		else {
			Playlist playlist = (Playlist) activity.adapter.getItem(position);
			// The new object is not kept, so only what its constructor does matters.
			new CategoryTable(playlist);
			Intent i = new Intent(activity.getBaseContext(), PlayerActivity.class);
			Bundle params = new Bundle();
			// The playlist's string id must be numeric to parse, and its medium cover URL is
			// passed along as coverUrl.
			params.putInt("categoryId", Integer.parseInt(playlist.getId()));
			params.putString("coverUrl", playlist.getMediumCoverUrl());
			i.putExtras(params);
			activity.startActivity(i);
		}
	}
}

/*
 * Opens a tapped mixtape as an EditorialPlaylistActivity pushed onto the tab group under
 * "Playlist", or shows the offline error when there is no network.
 */
package com.e247.juke.gui.activities.jukeworld;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.util.net.NetworkUtils;
import com.e247.juke.entities.Playlist2;
import com.e247.juke.gui.activities.EditorialPlaylistActivity;

class MixtapeItemClickListener implements AdapterView.OnItemClickListener {

	final JukeWorldMixtapesActivity activity;
	
	MixtapeItemClickListener(JukeWorldMixtapesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!NetworkUtils.isOnline()) {
			activity.showOfflineOrNetworkError(true);
		}
		else {
			Intent i = new Intent(activity.getBaseContext(), EditorialPlaylistActivity.class);
			Bundle params = new Bundle();
			// The item must be a Playlist2 whose string id is numeric: "42" becomes int 42 under
			// "id", while a non-numeric id makes parseInt throw NumberFormatException.
			params.putInt("id", Integer.parseInt(((Playlist2) activity.adapter.getItem(position)).getId()));
			i.putExtras(params);
			activity.getTabGroup().pushActivity("Playlist", i);
		}
	}
}

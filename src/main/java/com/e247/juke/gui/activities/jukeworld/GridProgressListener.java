package com.e247.juke.gui.activities.jukeworld;

import android.view.View;

import com.e247.juke.store.DialogListener;

/**
 * Shows the activity's progress bar on onRefreshStarted and hides it on onLoaded.
 */
class GridProgressListener implements DialogListener {
 
	final JukeWorldGridActivity owner;
	
	GridProgressListener(JukeWorldGridActivity jukeWorldGridActivity) {
		this.owner = jukeWorldGridActivity;
	}
	@Override
	public void onRefreshStarted() {
		// progressBar is set in onCreate, so calls before that would find it null.
		owner.progressBar.setVisibility(View.VISIBLE);
	}
	@Override
	public void onLoaded() {
		owner.progressBar.setVisibility(View.GONE);
	}
}

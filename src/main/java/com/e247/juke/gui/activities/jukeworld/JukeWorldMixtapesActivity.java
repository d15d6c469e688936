/*
 * Mixtape grid screen: a MixtapeListAdapter fills the grid, and tapping a cell opens that
 * mixtape's playlist.
 */
package com.e247.juke.gui.activities.jukeworld;

import android.os.Bundle;

import com.e247.juke.JukeResources;
import com.e247.juke.api.lookup.MixtapesService;
import com.e247.juke.gui.fetch.impl.MixtapeListAdapter;

public class JukeWorldMixtapesActivity extends JukeWorldGridActivity {

	public JukeWorldMixtapesActivity() {
		super(JukeResources.mixtapes);
	}

	@Override
	protected boolean canProceed(Bundle bundle) {
		// The grid loads only when a new MixtapesService returns a non-null mixtapes result.
		return new MixtapesService().getMixtapes() != null;
	}
	
	@Override
	protected void setGridItemClickListener() {
		gridView.setOnItemClickListener(new MixtapeItemClickListener(this));	
	}
	
	@Override
	protected void setUpGridAdapter() {
		adapter = new MixtapeListAdapter(handler2, progressListener);
		gridView.setAdapter(adapter);
	}
}

/*
 * Genre grid screen: a GenreListAdapter fills the grid, and tapping a cell opens that genre's own
 * screen.
 */
package com.e247.juke.gui.activities.jukeworld;

import android.os.Bundle;

import com.e247.juke.JukeResources;
import com.e247.juke.api.lookup.GenreListService;
import com.e247.juke.gui.fetch.impl.GenreListAdapter;

public class JukeWorldGenresActivity extends JukeWorldGridActivity {

	public JukeWorldGenresActivity() {
		super(JukeResources.genres);
	}

	@Override
	protected boolean canProceed(Bundle bundle) {
		// The grid loads only when a new GenreListService returns a non-null genre list.
		return new GenreListService().getGenreList() != null;
	}
	
	@Override
	protected void setGridItemClickListener() {
		gridView.setOnItemClickListener(new GenreItemClickListener(this));
	}
	
	@Override
	protected void setUpGridAdapter() {
		adapter = new GenreListAdapter(handler2, progressListener);
		gridView.setAdapter(adapter);
	}
}

/*
 * Radio grid screen: a RadioListAdapter fills the grid, and tapping a cell starts the player for
 * that playlist.
 */
package com.e247.juke.gui.activities.jukeworld;

import android.os.Bundle;

import com.e247.juke.JukeResources;
import com.e247.juke.api.lookup.FrontPageService;
import com.e247.juke.entities.Entity;
import com.e247.juke.entities.Playlist;
import com.e247.juke.entities.Section;
import com.e247.juke.entities.SectionList;
import com.e247.juke.gui.fetch.impl.RadioListAdapter;

import java.util.List;

public class JukeWorldRadioActivity extends JukeWorldGridActivity {

	public JukeWorldRadioActivity() {
		super(JukeResources.jukefm);
	}

	@Override
	protected boolean canProceed(Bundle bundle) {
		// Proceeds only if some section of the cached radios holds at least one Playlist; a null
		// list gives false. With sections [[], [x, p]] and p a Playlist, the empty section is
		// skipped, p is found and the result is true.
		SectionList sectionList = new FrontPageService().getCachedRadios();
		if (sectionList != null) {
			for (Section section : sectionList.getSections()) {
				List<Entity> items = section.getItems();
				if (items.size() == 0) {
					continue;
				}
				for (Entity entity : items) {
					if (entity instanceof Playlist) {
						return true;
					}
				}
			}
			return false;
		}
		else {
			return false;
		}
	}
	
	@Override
	protected void setGridItemClickListener() {
		gridView.setOnItemClickListener(new RadioItemClickListener(this));
	}

	@Override
	protected void setUpGridAdapter() {
		adapter = new RadioListAdapter(handler2, progressListener);
		gridView.setAdapter(adapter);
	}
}

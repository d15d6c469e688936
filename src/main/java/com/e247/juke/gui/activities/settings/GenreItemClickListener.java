/*
 * Toggles a genre when its row is tapped, keeping the activity's selected-genre set, the stored
 * front-page genres and the row's check box in step.
 */
package com.e247.juke.gui.activities.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.e247.juke.ViewIds;
import com.e247.juke.entities.Column;

class GenreItemClickListener implements AdapterView.OnItemClickListener {
	final DefaultGenresLoadCallback owner;
	GenreItemClickListener(DefaultGenresLoadCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// Each row view's tag is expected to hold its Column, and the genre name is the key for
		// both the set and the settings.
		Column segment = (Column) view.getTag();
		CheckBox checkBox = (CheckBox) view.findViewById(ViewIds.option);
		if (checkBox.isChecked()) {
			owner.activity.selectedGenres.remove(segment.getName());
			owner.activity.settings.removeFrontpageGenre(segment.getName());
			checkBox.setChecked(false);
		} else {
			owner.activity.selectedGenres.add(segment.getName());
			owner.activity.settings.addFrontpageGenre(segment.getName());
			checkBox.setChecked(true);
		}
	}
}

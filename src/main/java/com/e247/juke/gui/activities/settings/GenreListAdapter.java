/*
 * Adapts the loaded genre columns to list rows, each showing the genre name and a check box.
 */
package com.e247.juke.gui.activities.settings;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.e247.juke.ViewIds;
import com.e247.juke.entities.Column;
import com.e247.juke.gui.adapters.BaseGenreAdapter;

import java.util.List;

class GenreListAdapter extends BaseGenreAdapter {

	final DefaultGenresLoadCallback owner;
	GenreListAdapter(DefaultGenresLoadCallback owner, Context context, List items) {
		super(context, items);
		this.owner = owner;
	}
	
	/**
	 * The check state is taken from the activity's selected-genre set on every bind, so reused row
	 * views show the current choice rather than a stale one.
	 */
	@Override
	public void bindView(View view, Context context, int index, Column segment) {
		((TextView) view.findViewById(ViewIds.title)).setText(segment.getName());
		((CheckBox) view.findViewById(ViewIds.option))
				.setChecked(owner.activity.selectedGenres.contains(segment.getName()));
	}
}

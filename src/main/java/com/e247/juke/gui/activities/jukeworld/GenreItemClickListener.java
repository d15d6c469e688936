/*
 * Turns a tap on a genre cell into a SingleGenreActivity pushed onto the activity's tab group
 * under the key "SingleGenreActivity", passing the tapped column's name under "genre".
 */
package com.e247.juke.gui.activities.jukeworld;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Column;
import com.e247.juke.gui.activities.jukeworld.genres.SingleGenreActivity;

class GenreItemClickListener implements AdapterView.OnItemClickListener {

	final JukeWorldGenresActivity activity;
	
	GenreItemClickListener(JukeWorldGenresActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(activity.getBaseContext(), SingleGenreActivity.class); 
		Bundle params = new Bundle();
		// The item is read from the activity's own adapter by position rather than from parent; if
		// it is null the bundle stays empty and the screen still opens.
		Column column = (Column) activity.adapter.getItem(position);
		if (column != null) {
			params.putString("genre", column.getName());
		}
		i.putExtras(params);
		activity.getTabGroup().pushActivity("SingleGenreActivity", i);
	}
}

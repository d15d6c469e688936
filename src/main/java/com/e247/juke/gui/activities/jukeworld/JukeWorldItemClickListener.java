/*
 * Opens the tapped menu entry inside the activity's tab group, reading the entry from parent,
 * which resolves it through the list's adapter.
 */
package com.e247.juke.gui.activities.jukeworld;

import android.view.View;
import android.widget.AdapterView;

class JukeWorldItemClickListener implements AdapterView.OnItemClickListener {

	final JukeWorldActivity activity;
	
	JukeWorldItemClickListener(JukeWorldActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		JukeWorldItem entry = (JukeWorldItem) parent.getItemAtPosition(position);		
		entry.open(activity.getTabGroup(), activity);
	}
}

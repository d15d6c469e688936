/*
 * Shows the top-level menu as a list of four fixed entries (charts, mixtapes, radio and genres),
 * each tied to the activity class it opens. Tapping a row hands that entry to
 * JukeWorldItemClickListener, which pushes the entry's activity onto the tab group.
 */
package com.e247.juke.gui.activities.jukeworld;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.e247.juke.DrawableResources;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.gui.activities.BaseActivity;
import com.e247.juke.gui.activities.jukeworld.charts.JukeWorldChartsActivity;

import java.util.ArrayList;
import java.util.List;

public class JukeWorldActivity extends BaseActivity {

	private ArrayAdapter<JukeWorldItem> adapter;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(LayoutResources.library_list_view);
				
		ListView listView = (ListView) findViewById(ViewIds.list);
		// The shared list layout's title is hidden; only the rows are shown.
		findViewById(ViewIds.listTitle).setVisibility(View.GONE);
		
		// The order of these adds is the row order on screen.
		List<JukeWorldItem> libraryItems = new ArrayList<JukeWorldItem>();
		libraryItems.add(new JukeWorldItem(JukeResources.charts, DrawableResources.icon_chart, JukeWorldChartsActivity.class));
		libraryItems.add(new JukeWorldItem(JukeResources.mixtapes, DrawableResources.icon_mixtapes, JukeWorldMixtapesActivity.class));
		libraryItems.add(new JukeWorldItem(JukeResources.jukefm, DrawableResources.icon_radio, JukeWorldRadioActivity.class));
		libraryItems.add(new JukeWorldItem(JukeResources.genres, DrawableResources.icon_genre, JukeWorldGenresActivity.class));

		// Resource 0 is passed because JukeWorldAdapter.getView inflates its own row layout; this
		// activity serves both as owner and as context.
		adapter = new JukeWorldAdapter(this, this, 0, libraryItems);		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new JukeWorldItemClickListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Redraws the rows on each resume, so each title is read from resources again.
		refreshItems();
	}

	private void refreshItems() {
		adapter.notifyDataSetChanged();
	}
}

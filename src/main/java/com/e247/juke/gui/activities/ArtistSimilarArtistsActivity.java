/*
 * Shows the full list of artists similar to one artist, with a share context menu on each row.
 * onCreate builds the list screen once. onResume starts a load task only when the intent's "id"
 * differs from the last loaded id; otherwise it restores the scroll position that onPause saved.
 */
package com.e247.juke.gui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Artist;
import com.e247.juke.gui.ListPosition;

public class ArtistSimilarArtistsActivity extends BaseActivity{
	/**
	 * Id of the last artist whose similar artists were requested; it is null until the first load.
	 */
	private String artistId;
	private ListPosition position;

	ListView similarArtistsList;
	View listLayout;
	View progressBar;


	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.listview_progressable);
		similarArtistsList = (ListView) findViewById(ViewIds.listProgressable);
		listLayout = findViewById(ViewIds.listProgressableLayout);
		progressBar = findViewById(ViewIds.progressBar);
		TextView title = (TextView) findViewById(ViewIds.listProgressableTitle);
		title.setText(getString(JukeResources.similar_artists));
		registerForContextMenu(similarArtistsList);
	}

	@Override
	protected void onPause(){
		super.onPause();
		// Saved on every pause, so onResume can return the user to the same row when the artist
		// has not changed.
		position = saveScrollPosition(similarArtistsList);
	}

	@Override
	protected void onResume(){
		super.onResume();
		try{
			String id = getIntent().getExtras().getString("id");
			// A null id skips loading and only restores the scroll position.
			if(id != null && !id.equals(this.artistId)){
				this.artistId = id;
				loadArtists();
			} else{
				// Same artist as before, restore the list's scroll position.
				restoreScrollPosition(similarArtistsList, position);
			}
		} catch(Exception e){
			Log.e("ArtistSubActivity", "Exception while getting data from bundle: " + e);
		}
	}

	private void loadArtists(){
		new ArtistSimilarArtistsTask(this, artistId).execute2();
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo){
		super.onCreateContextMenu(menu, view, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		// Item clicked is registered as targetView
		if(info.targetView != null){
			TextView titleView = (TextView)info.targetView.findViewById(ViewIds.title);
			if(titleView != null){
				menu.setHeaderTitle(titleView.getText().toString());
				// The tapped row's tag holds the Artist used to build the share bundle.
				populateShareMenu(menu, buildArtistBundle((Artist)info.targetView.getTag()), true);
			}
		}
	}

}

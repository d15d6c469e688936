/*
 * Lets the user name a new playlist or rename an existing one, optionally adding a track to a
 * newly created playlist. onCreate closes the screen at once when offline use is blocked.
 * Otherwise it shows the form with the keyboard open and reads the title, playlist id, update flag
 * and item to add from the intent. The button and editor action listeners call createPlaylist or
 * updatePlaylist, each of which starts a background task. Creation is refused with a toast when a
 * cached playlist already has the same title, ignoring case.
 */
package com.e247.juke.gui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.api.lookup.PlaylistService;
import com.e247.juke.entities.Playlist2;
import com.e247.juke.entities.PlaylistGroup;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.NotifierImpl;

public class CreatePlaylistActivity extends BaseActivity{

	EditText nameField;
	Button button;
	LinearLayout progressLayout;
	private String playlistId;
	/**
	 * True when the intent asked to update an existing playlist; the button text then changes to
	 * the update string.
	 */
	boolean updating;
	String addType;
	String addId;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		if(isOfflineBlocked()){
			finish();
		} else{
			setContentView(LayoutResources.create_playlist);
			// Keeps the soft keyboard visible so the name can be typed at once.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			// Find views
			button = (Button) findViewById(ViewIds.button);
			progressLayout = (LinearLayout) findViewById(ViewIds.progressBar);
			titleView = (TextView)findViewById(ViewIds.title);
			nameField = (EditText) findViewById(ViewIds.name);
			FontHelper.applyFont(titleView, "font/Bold.ttf");
			FontHelper.applyFont(nameField, "font/Regular.ttf");
			FontHelper.applyFont(button, "font/Regular.ttf");

			// Extract name of playlist
			Bundle bundle = getIntent().getExtras();
			if(bundle != null){
				try{
					nameField.setText(bundle.getString("title"));
					// The prefilled title is selected so that typing replaces it.
					nameField.selectAll();
					playlistId = bundle.getString("playlistId");
					if(bundle.containsKey("update") && bundle.getBoolean("update")){
						// Change the text accordingly
						updating = true;
						button.setText(getResources().getString(JukeResources.update));
					}

					if (bundle.containsKey("addType")) {
						addType = bundle.getString("addType");
					}

					if (bundle.containsKey("addId")) {
						addId = bundle.getString("addId");
					}
				} catch(Exception e){
					// A failure here leaves any fields not yet read at their defaults, and the
					// form still gets its listeners.
					Log.e("CreatePlaylistActivity", "Exception extracting data from bundle");
				}
			}
			button.setOnClickListener(new CreatePlaylistClickListener(this));
			nameField.setOnEditorActionListener(new CreatePlaylistEditorActionListener(this));
		}
	}

	final void createPlaylist(String title, String bio){
        String addId2 = "";
        // Only a track id is passed to the create task; an album id or a missing id sends an empty
        // string.
        if ("track".equals(addType) && addId != null) {
           addId2 = addId;
        }
		if(!playlistExists(title)){
			new PlaylistCreateTask(this, title, bio, addId2).execute2();
		} else{
			new NotifierImpl(ApplicationController.getInstance()).showToast(getString(JukeResources.notification_existing_playlist));
		}
	}

	final void updatePlaylist(String title, String bio){
		// Renames the playlist whose id came from the intent; no item is added on update.
		new UpdatePlaylistTask(this, playlistId, title, bio, null).execute2();
	}

	private boolean playlistExists(String name){
		PlaylistService repository = new PlaylistService();
		PlaylistGroup myPlaylists = repository.getCachedMyPlaylists();
		if(myPlaylists != null && myPlaylists.getPlaylists() != null){
			for(Playlist2 p : myPlaylists.getPlaylists()){
				// Example: an existing "Road Trip" blocks creating "road trip". When the cache or
				// its list is missing, no name counts as taken.
				if(name.compareToIgnoreCase(p.getTitle()) == 0){
					return true;
				}
			}
		}
		return false;
	}
}

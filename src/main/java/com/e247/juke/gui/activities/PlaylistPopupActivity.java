/*
 * Shows a popup for choosing a playlist to which an item, named by addType and addId, is added. It
 * closes at once when offline use is blocked. Otherwise it sizes its window to the screen and
 * wires the add button and list clicks. On each resume it shows cached playlists first, then
 * starts PlaylistsLoadTask to refresh them. A child activity that returns RESULT_FIRST_USER closes
 * the popup too.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.MenuResources;
import com.e247.juke.ViewIds;
import com.e247.juke.api.lookup.PlaylistService;
import com.e247.juke.entities.Playlist2;
import com.e247.juke.entities.PlaylistGroup;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.activities.settings.SettingsActivity;

import java.util.List;

public class PlaylistPopupActivity extends BaseActivity
{
    private ListView playlistListView;

    private TextView loadingView;

    String addType;

    String addId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // finish() with an early return skips all window and view setup.
        if (isOfflineBlocked())
        {
            finish();
            return;
        }
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutResources.playlist_popup);
        this.setWindowSize();

        this.playlistListView = (ListView) findViewById(ViewIds.playlist_list);
        this.loadingView = (TextView) findViewById(ViewIds.loading);
        Button addButton = (Button) findViewById(ViewIds.add_button);
        TextView header = (TextView) findViewById(ViewIds.playlist_list_header);

        FontHelper.applyFont(addButton, "font/Regular.ttf");
        FontHelper.applyFont(loadingView, "font/Regular.ttf");
        FontHelper.applyFont(header, "font/Regular.ttf");

        addButton.setOnClickListener(new AddButtonClickListener(this));

        this.playlistListView.setOnItemClickListener(
                new PlaylistPopupClickListener(this));

        final Bundle extras = getIntent().getExtras();
        try
        {
            // A missing key leaves the field null. A missing bundle throws a NullPointerException,
            // which is caught and logged, and the popup stays open.
            if (extras.containsKey("addId"))
            {
                this.addId = extras.getString("addId");
            }
            if (extras.containsKey("addType"))
            {
                this.addType = extras.getString("addType");
            }
        }
        catch (Exception e)
        {
            Log.e("PlaylistPopupActivity",
                    "Exception extracting data from bundle");
        }
    }

    /**
     * The width is the screen width less 20 and the height is the screen height less 200, with a
     * floor of 450 capped at the screen height.
     */
    private void setWindowSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        int width = screenWidth - 20;
        int height = screenHeight - 200;
        // For example, an 800 px screen gives 600. A 600 px screen gives 400, which is raised to
        // 450. A 400 px screen gives 200, and the height becomes the full 400.
        if (height < 450)
        {
            int min = 450;
            if (screenHeight < min)
            {
                height = screenHeight;
            }
            else
            {
                height = min;
            }
        }

        getWindow().setLayout(width, height);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        loadPlaylists();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // RESULT_FIRST_USER from a child closes this popup as well; any other result goes to the
        // base class.
        if (resultCode == RESULT_FIRST_USER)
        {
            finish();
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadPlaylists()
    {
        PlaylistService lookupService = new PlaylistService();

        // use local entities first
        PlaylistGroup playlistGroup = lookupService.getCachedMyPlaylists();
        // Cached playlists are shown at once when present, before the network refresh below.
        if (playlistGroup != null
                && playlistGroup.getPlaylists() != null)
        {
            showPlaylists(playlistGroup.getPlaylists());
        }

        // then refresh
        new PlaylistsLoadTask(this, lookupService).execute2(new View[] {});
    }

    
    public void showPlaylists(List<Playlist2> playlists)
    {
        // An empty list hides the list view and reuses the loading view to show the HTML
        // no-playlists message; a null list would throw here.
        if (playlists.size() == 0)
        {
            this.playlistListView.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.VISIBLE);
            loadingView.setText(
                    Html.fromHtml(getString(JukeResources.no_playlists)));
        }
        else
        {
            this.loadingView.setVisibility(View.GONE);
            // The resource id 0 is passed as textViewResourceId to the adapter's super
            // constructor.
            PlaylistAdapter popup = new PlaylistAdapter(this,
                    getBaseContext(), 0, playlists);
            this.playlistListView.setAdapter(popup);
            this.playlistListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(MenuResources.global, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        int itemId = item.getItemId();
        // Settings opens the settings screen and exit closes the popup. The method returns true
        // for every item, including ones passed to the base class.
        if (itemId == ViewIds.settings)
        {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        else if (itemId == ViewIds.exit)
        {
            finish();
        }
        else
        {
            super.onMenuItemSelected(featureId, item);
        }
        return true;
    }

}

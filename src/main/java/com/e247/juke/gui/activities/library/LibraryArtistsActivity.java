/*
 * Lists the library's artists under a bold title and loads them through LibraryArtistsLoadTask
 * each time the screen resumes. The static visible flag is true between onResume and onPause and
 * is shared by all instances. Long-pressing an artist row opens a menu whose header is the
 * artist's name and whose items come from populateShareMenu with the artist's bundle.
 */
package com.e247.juke.gui.activities.library;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Artist;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.activities.BaseActivity;

public class LibraryArtistsActivity extends BaseActivity {
    /**
     * One flag for the whole class rather than per instance; it is set before super.onResume, so
     * it is already true for the rest of the resume.
     */
    static boolean visible = false;
    ListView listView;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.library_list_view);
        listView = findViewById(ViewIds.list);
        titleView = findViewById(ViewIds.listTitle);
        titleView.setText(getResources().getString(JukeResources.artists));
        FontHelper.applyFont(titleView, "font/Bold.ttf");
        listView.setOnItemClickListener(new LibraryArtistsItemClickListener(this));
        registerForContextMenu(listView);
    }

    @Override
    public void onResume() {
        visible = true;
        super.onResume();
        loadArtists();
    }

    @Override
    protected void onPause() {
        visible = false;
        super.onPause();
    }

    private void loadArtists() {
        // A new task is created on each resume because an AsyncTask instance can execute only
        // once.
        LibraryArtistsLoadTask task = new LibraryArtistsLoadTask(this);
        task.execute();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Artist artist = (Artist) info.targetView.getTag();
        menu.setHeaderTitle(artist.getName());
        populateShareMenu(menu, buildArtistBundle(artist), true);
    }
}

/*
 * Builds a flat list of radio playlists on a worker thread from a sectioned radio list and
 * delivers it to the adapter. The page arguments passed by RadioListAdapter are never read. When
 * online, any exception from getRadios is logged and yields no list.
 */
package com.e247.juke.gui.fetch.impl;

import com.e247.util.log.Logger;
import com.e247.util.net.NetworkUtils;
import com.e247.juke.api.lookup.FrontPageService;
import com.e247.juke.entities.Entity;
import com.e247.juke.entities.Playlist;
import com.e247.juke.entities.Section;
import com.e247.juke.entities.SectionList;
import com.e247.juke.gui.fetch.FetchableLoadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads radio playlists on a separate thread
 */
public class RadioLoadTask extends FetchableLoadTask{

    final RadioListAdapter adapter4;

    public RadioLoadTask(RadioListAdapter adapter) {
        super(adapter);
        adapter4 = adapter;
    }

    @Override
    protected List<Playlist> doInBackground(Object[] values) {
        return loadRadios((String[]) values);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverRadios((List<Playlist>) result);
    }

    protected List<Playlist> loadRadios(String... params) {
        List<Playlist> result = null;
        List<Playlist> playlists = new ArrayList<Playlist>();

        SectionList radios = null;
        FrontPageService service = new FrontPageService();
        if (!NetworkUtils.isOnline()) {
            // Offline: use the cached radios
            radios = service.getCachedRadios();
        } else {
            try {
                radios = service.getRadios();
            } catch(Exception e) {
                Logger.debug("GetRadiosTask", "Error loading radios: " + e);
            }
        }
        // Sections and their items are walked in order, and only Playlist entities are kept. For
        // example, a section with two playlists and one other entity adds two. If radios exist but
        // none are playlists, an empty list is returned, and deliverResult then ends paging.
        if(radios != null) {
            for (Section section : radios.getSections()) {
                List<Entity> list = section.getItems();
                if(list.size() == 0) {
                    continue;
                }
                for(Entity entity : list) {
                    if(entity instanceof Playlist) {
                        playlists.add((Playlist)entity);
                    }
                }
            }
            result = playlists;
        }
        return result;
    }

    protected final void deliverRadios(List<Playlist> playlists) {
        // A null list means no radios could be read, so delivery is skipped and no end message is
        // posted.
        if (playlists != null) {
            deliverResult(playlists);
        }
    }
}

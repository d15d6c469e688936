/*
 * Provides the track layer of the paged list. It draws each track row, opens the player on a click
 * and offers a per-row context menu for playlists, the library, and artist or album navigation. A
 * streamable flag, recomputed by updateStreamable, decides through the track filter which rows are
 * enabled. The connectivity receiver and settings listener that trigger the recompute are
 * registered on resume and unregistered on pause, and receiverRegistered keeps either step from
 * running twice.
 */
package com.e247.juke.gui.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.e247.util.net.NetworkUtils;
import com.e247.juke.AppSettings;
import com.e247.juke.SettingsListener;
import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.MenuResources;
import com.e247.juke.ViewIds;
import com.e247.juke.api.DefaultTrackFilter;
import com.e247.juke.api.TrackFilter;
import com.e247.juke.entities.Track;
import com.e247.juke.ColorRes;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.NavigationActivityGroup;
import com.e247.juke.sync.LibraryImpl;

import java.util.ArrayList;

/**
 * Track list whose rows are dimmed and disabled when a track is unavailable. Whether tracks can be
 * streamed is refreshed from connectivity broadcasts and settings changes.
 */
public abstract class TrackListActivity extends ProgressableListActivity<Track> {
    /**
     * Cached result of updateStreamable, read by getItemView for every row it draws.
     */
    private boolean streamable;
    /**
     * Guards registering and unregistering so each runs at most once per resume and pause. Android
     * throws when a receiver that is not registered is unregistered.
     */
    private boolean receiverRegistered;
    private BroadcastReceiver connectivityReceiver = new
            ConnectivityReceiver(this);
    private SettingsListener connectionListener = new ConnectionListener(this);
    /**
     * Decides for each track whether its row is enabled, given the current streamable flag.
     */
    private TrackFilter trackChecker = new DefaultTrackFilter();
    private AppSettings appSettings;

    public TrackListActivity() {
        ApplicationController app = ApplicationController.getInstance();
        appSettings = app.getSettings();
        // Computed in the constructor so rows have a streamable value before the first resume.
        updateStreamable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerConnectivityListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterConnectivityListeners();
    }

    private void registerConnectivityListeners() {
        if (!receiverRegistered) {
            // The receiver is registered on the application context, so it stays registered after
            // this screen goes away unless it is unregistered on pause.
            ApplicationController.getInstance().registerReceiver(connectivityReceiver,
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            appSettings.addSettingsListener(connectionListener);
            receiverRegistered = true;
        }
    }

    private void unregisterConnectivityListeners() {
        if (receiverRegistered) {
            ApplicationController.getInstance().unregisterReceiver(connectivityReceiver);
            appSettings.removeSettingsListener(connectionListener);
            receiverRegistered = false;
        }
    }

    @Override
    protected String getListTitle() {
        return getString(JukeResources.tracks);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        // The menu info is cast to the adapter-view form, which holds for menus opened on the list
        // registered in ProgressableListActivity.onCreate.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if (info.targetView != null) {
            TextView title = (TextView) info.targetView
                    .findViewById(ViewIds.title);
            if (title != null) {
                menu.setHeaderTitle(title.getText().toString());
                Track track = (Track) info.targetView.getTag();
                // Library membership is looked up by the row id as a string, so id 1234 becomes
                // "1234". When the track is already in the library, the menu that has a remove
                // entry is used.
                boolean exists = new LibraryImpl().hasTrack("" + info.id);
                if (exists) {
                    inflater.inflate(MenuResources.search_track_remove,
                            menu);
                } else {
                    inflater.inflate(MenuResources.search_track, menu);
                }
                Bundle bundle = buildTrackBundle(track);
                populateShareMenu(menu, bundle);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        boolean handled;
        // A selection without adapter menu info or without a tagged row falls through to the
        // superclass.
        if (info == null || info.targetView == null || info.targetView.getTag() == null) {
            handled = super.onContextItemSelected(item);
        } else {
            Bundle extras = new Bundle();
            int id = item.getItemId();
            NavigationActivityGroup tabGroup = getTabGroup();
            if (id == ViewIds.addToPlaylistTrack) {
                // Adding to a playlist is refused while isOfflineBlocked is true, but the
                // selection still counts as handled.
                if (isOfflineBlocked()) return true;
                // The row id is cast to int for the loader, and the playlist screen opens from the
                // callback once the track has loaded.
                new AddToPlaylistCallback(this, (int) info.id, extras).execute2(progressBar);
            } else if (id == ViewIds.addToLibraryTrack) {
                Track track = (Track) info.targetView.getTag();
                // Adding to and removing from the library use the tagged Track directly, with no
                // load step.
                new AddTrackToLibraryTask(this).execute(track);
            } else if (id == ViewIds.removeFromLibraryTrack) {
                Track track = (Track) info.targetView.getTag();
                new RemoveTrackFromLibraryTask(this).execute(track);
            } else if (id == ViewIds.goToArtistTrack) {
                new GoToArtistCallback(this, (int) info.id, extras, tabGroup).execute2(progressBar);
            } else if (id == ViewIds.goToAlbumTrack) {
                new GoToAlbumCallback(this, (int) info.id, extras, tabGroup).execute2(progressBar);
            } else {
                // Item ids not listed here are left to the superclass, and its answer is returned
                // as is.
                return super.onContextItemSelected(item);
            }
            handled = true;
        }
        return handled;
    }

    @Override
    protected View getItemView(Track track, int position, View view,
                               ViewGroup parent) {
        int noTrackColor;
        int defaultTrackColor;
        // The arrow is hidden in every track row.
        int arrowVisible = View.GONE;
        int positionVisible;
        // A recycled view is reused as it is, and only a null one inflates a new row.
        if (view == null) {
            view = layoutInflater.inflate(LayoutResources.list_item, parent, false);
        }
        TextView trackTitleLabel = (TextView) view.findViewById(ViewIds.title);
        TextView artistLabel = (TextView) view.findViewById(ViewIds.artist);
        ImageView cover = (ImageView) view.findViewById(ViewIds.cover);

        // Fonts are applied on every bind, recycled rows included.
        FontHelper.applyFont(trackTitleLabel, "font/Bold.ttf");
        FontHelper.applyFont(artistLabel, "font/Regular.ttf");

        trackTitleLabel.setText(track.getSubtitle());
        artistLabel.setText(track.getFullTitle());
        imageDownloader.displayImage(track.getMediumCoverUrl(), cover);

        ImageView arrow = (ImageView) view.findViewById(ViewIds.arrow);
        arrow.setVisibility(arrowVisible);

        TextView positionLabel = (TextView) view.findViewById(ViewIds.position);
        // Positions are one-based, so row index 0 shows "1". They show only while isRanked() is
        // true.
        if (isRanked()) {
            positionLabel.setText("" + (position + 1));
            positionVisible = View.VISIBLE;
        } else {
            positionVisible = View.GONE;
        }
        positionLabel.setVisibility(positionVisible);

        // Availability depends on the streamable flag. Disabled rows get the dark color for both
        // labels, and onItemClicked checks isEnabled.
        boolean available = trackChecker.isAvailable(track, streamable);
        view.setEnabled(available);
        if (available) {
            // Available rows get the normal color on the title and the dimmed color on the artist
            // line.
            noTrackColor = getResources().getColor(ColorRes.text_normal);
            defaultTrackColor = getResources().getColor(ColorRes.text_dimmed);
        } else {
            noTrackColor = getResources().getColor(ColorRes.text_dark);
            defaultTrackColor = getResources().getColor(ColorRes.text_dark);
        }
        trackTitleLabel.setTextColor(noTrackColor);
        artistLabel.setTextColor(defaultTrackColor);
        return view;
    }

    @Override
    protected void onItemClicked(Track track, View v, ArrayList<Track> trackList,
                                 int position) {
        if (track != null) {
            // A disabled row means the filter rejected the track for the current streamable state,
            // so the click shows an offline or network error instead of playing.
            if (!v.isEnabled()) {
                showOfflineOrNetworkError(true);
            } else {
                Intent i = new Intent(getBaseContext(), PlayerActivity.class);
                Bundle extras = new Bundle();
                // The player receives the clicked track, the adapter's copy of the full list, and
                // the title, artist and cover strings for its header.
                extras.putParcelable("track", track);
                extras.putParcelableArrayList("trackList", trackList);
                extras.putString("title", track.getSubtitle());
                extras.putString("artist", track.getArtistName());
                extras.putString("coverUrl", track.getMediumCoverUrl());
                i.putExtras(extras);
                startActivity(i);
            }
        }
    }

    /**
     * Called from the constructor, the connectivity receiver and the settings listener. Before
     * setupList has created an adapter, notifyDataChanged does nothing.
     */
    final void updateStreamable() {
        // Streamable is true only when offline mode is off and the device is online.
        streamable = (appSettings.isNotificationsEnabled() == false) && NetworkUtils.isOnline();
        // Redraws the rows so their enabled state and colors follow the new streamable value.
        notifyDataChanged();
    }
}

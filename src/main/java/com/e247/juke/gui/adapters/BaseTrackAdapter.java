/*
 * Base list adapter for tracks that greys out and disables rows a TrackFilter rejects and marks
 * each row's download indicator. Whether a track counts as available depends on a streamable flag
 * that updateStreamable recomputes from settings and network state. The flag is refreshed by a
 * connectivity receiver and a settings listener, which are attached when the first data set
 * observer registers and detached on unregister. Each recompute calls notifyDataSetChanged, so
 * rows and view types are rebuilt. Subclasses fill row content through bindView.
 */
package com.e247.juke.gui.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.e247.util.net.NetworkUtils;
import com.e247.juke.ApplicationController;
import com.e247.juke.AppSettings;
import com.e247.juke.ColorRes;
import com.e247.juke.DrawableResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.SettingsListener;
import com.e247.juke.ViewIds;
import com.e247.juke.api.DefaultTrackFilter;
import com.e247.juke.api.TrackFilter;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.store.Track2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTrackAdapter extends ArrayAdapter<Track> {
	private AppSettings settings;

	private TrackFilter trackFilter;
    private boolean streamable;

    private Context context;
    private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);
    private SettingsListener settingsListener = new SettingsRefreshListener(this);
    /**
     * Guards the paired register and unregister steps so each runs only when the other state
     * holds.
     */
    private boolean receiverRegistered;


    public BaseTrackAdapter(Context context, List<Track> trackList, TrackFilter trackFilter) {
		// The superclass gets a copy without null entries, so later changes to trackList are not
		// seen; a null trackList throws NullPointerException in nonNullTracks.
		super(context, 0, nonNullTracks(trackList));
        this.context = context;
		// settings must be assigned before updateStreamable, which reads it; that call's
		// notifyDataSetChanged runs before any observer exists.
		this.settings = ApplicationController.getInstance().getSettings();
        updateStreamable();
        this.trackFilter = trackFilter;
    }

    public BaseTrackAdapter(Context context, List<Track> trackList) {
        this(context, trackList, new DefaultTrackFilter());
	}

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        super.registerDataSetObserver(dataSetObserver);
        // Receiver and listener are attached once, on the first observer, so further observers add
        // no duplicate callbacks.
        if(!receiverRegistered) {
            context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            settings.addSettingsListener(settingsListener);
            receiverRegistered = true;
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        super.unregisterDataSetObserver(dataSetObserver);
        // Unregistering only when registered avoids the IllegalArgumentException
        // unregisterReceiver throws for a receiver it does not hold.
        if(receiverRegistered) {
            context.unregisterReceiver(connectivityReceiver);
            settings.removeSettingsListener(settingsListener);
            receiverRegistered = false;
        }
    }

    @Override
	public final int getItemViewType(int position) {
        // Unavailable tracks get type 0 and available ones type 1, so the list recycles a row only
        // into one of the same availability. That keeps the inflation-time styling valid; for
        // example, a track the filter rejects gets 0 and reuses only greyed rows.
        boolean available = trackFilter.isAvailable(getItem(position), streamable);
        if(!available) {
            return 0;
        }
        return 1;
	}
	
	@Override
	public final int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public long getItemId(int position) {
		return Long.parseLong(getItem(position).getId());
	}

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        Track track = getItem(position);
        if (itemView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(LayoutResources.list_item, parent, false);
            TextView title = (TextView) itemView.findViewById(ViewIds.title);
            TextView artist = (TextView) itemView.findViewById(ViewIds.artist);
            TextView duration = (TextView) itemView.findViewById(ViewIds.duration);
            View arrow = itemView.findViewById(ViewIds.arrow);

            FontHelper.applyFont(title, "font/Bold.ttf");
            FontHelper.applyFont(artist, "font/Regular.ttf");
            FontHelper.applyFont(duration, "font/Bold.ttf");

            // Availability styling happens only at inflation; recycled rows stay correct because
            // their view type matches.
            if (!trackFilter.isAvailable(track, streamable)) {
                itemView.setEnabled(false);
                arrow.setVisibility(View.INVISIBLE);

                int grey = context.getResources().getColor(ColorRes.text_dark);
                title.setTextColor(grey);
                artist.setTextColor(grey);
                duration.setTextColor(grey);
            } else {
                itemView.setEnabled(true);
            }
        }
        // Set on every call, recycled or not, since the indicator depends on the current track.
        ImageView downloadedImageView = (ImageView) itemView.findViewById(ViewIds.downloadedIndicator);
        int downloadResource = trackFilter.isStreamable(track) ? DrawableResources.download_active : DrawableResources.download_inactive;
        downloadedImageView.setImageResource(downloadResource);
        itemView.setTag(track);
        bindView(itemView, context, position, track);
        return itemView;
    }
	
	public boolean isHqIndicatorVisible(Track t) {
        // True only when the quality indicator setting is on and the filter finds the track both
        // streamable and high quality.
        return settings.isQualityIndicatorVisible() && trackFilter.isStreamable(t) && trackFilter.isHighQuality(t);
    }
	
	public int getPlaycount(Track t) {
        // The track id is parsed as an int to build a Track2 whose total playcount is returned; a
        // non-numeric id throws NumberFormatException.
        return new Track2(Integer.parseInt(t.getId())).getTotalPlaycount();
    }

    private static List<Track> nonNullTracks(List<Track> tracks) {
        List<Track> trackList = new ArrayList<Track>();
        for(Track track : tracks) {
            if(track != null) {
                trackList.add(track);
            }
        }
        return trackList;
    }

    final void updateStreamable() {
        // With notifications enabled, streamable is false whatever the network state; the change
        // notification makes the list redraw rows and recompute view types.
        streamable = !settings.isNotificationsEnabled() && NetworkUtils.isOnline();
        notifyDataSetChanged();
    }

    public abstract void bindView(View view, Context context, int position, Track item);
}

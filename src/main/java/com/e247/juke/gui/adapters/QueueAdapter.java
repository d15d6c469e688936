/*
 * Track adapter that highlights one selected row, with -1 meaning no row is selected.
 */
package com.e247.juke.gui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.e247.juke.DrawableResources;
import com.e247.juke.entities.Track;

import java.util.List;

public abstract class QueueAdapter extends BaseTrackAdapter {
	private int selectedPosition = -1;
	
	public QueueAdapter(Context context, List<Track> trackList) {
		super(context, trackList);
	}
	
	public void setSelectedPosition(int position) {
		// The data set notification makes the list redraw, so both the old and new selected rows
		// change background.
		selectedPosition = position;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Both branches set the background, so a recycled row never keeps a stale highlight.
		if(position == selectedPosition) {
			view.setBackgroundResource(DrawableResources.list_item_bg_selected);
		}
		else {
			view.setBackgroundResource(DrawableResources.list_item_bg);
		}
		return view;
	}
}

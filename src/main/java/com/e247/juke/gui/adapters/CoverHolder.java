/*
 * Records which cover page is current in a TrackPagerAdapter and turns successive primary
 * positions into a paging direction.
 */
package com.e247.juke.gui.adapters;

import android.view.View;
import android.widget.ImageView;

import com.e247.juke.ViewIds;
import com.e247.juke.gui.navigation.Direction;

public class CoverHolder {
    final TrackPagerAdapter adapter;
    View view;
    private int lastPosition;
    private final Object lock;

    public CoverHolder(TrackPagerAdapter trackPagerAdapter) {
        this.adapter = trackPagerAdapter;
        view = null;
        lastPosition = 0;
        lock = new Object();
    }

    public void setView(View view) {
        synchronized (lock) {
            // Writes through the adapter's coverHolder field, which TrackPagerAdapter sets to this
            // same holder.
            adapter.coverHolder.view = view;
        }
    }

    public ImageView getCoverView() {
        // Null until the first primary page has been set.
        return view == null ? null : (ImageView) view.findViewById(ViewIds.cover);
    }

    Direction directionFor(int position) {
        Direction direction = Direction.NONE;
        // For example, last 2 and new 3 give delta -1, NEXT; new 1 gives PREVIOUS; the same
        // position gives NONE.
        int delta = lastPosition - position;
        if (delta != 0) {
            direction = delta < 0 ? Direction.NEXT : Direction.PREVIOUS;
        }
        lastPosition = position;
        return direction;
    }
}

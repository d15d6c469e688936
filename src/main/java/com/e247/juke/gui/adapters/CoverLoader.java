/*
 * Runnable, posted to the UI, that has the adapter's image downloader display the image for the
 * names' last value in the given cover view.
 */
package com.e247.juke.gui.adapters;

import android.widget.ImageView;

import com.e247.juke.entities.Names;

class CoverLoader implements Runnable {
    final TrackPagerAdapter adapter;
    final Names names;
    final ImageView imageView;

    CoverLoader(TrackPagerAdapter trackPagerAdapter, Names names, ImageView cover) {
        this.adapter = trackPagerAdapter;
        this.names = names;
        this.imageView = cover;
    }

    public void run() {
        adapter.imageDownloader.displayImage(names.getLastValue(), imageView);
    }
}

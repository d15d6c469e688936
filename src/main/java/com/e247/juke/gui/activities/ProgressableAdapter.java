/*
 * Binds the generic paging list adapter to a ProgressableListActivity. Row views and page loads
 * are both delegated to the activity. Each page request passes the activity's lastExtras, which
 * onResume sets just before it creates this adapter. Loading-state callbacks go to the listener
 * passed in.
 */
package com.e247.juke.gui.activities;

import android.view.View;
import android.view.ViewGroup;

import com.e247.util.net.ImageDownloader;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.entities.Entity;
import com.e247.juke.gui.fetch.FetchableListAdapter;
import com.e247.juke.gui.fetch.PageResult;
import com.e247.juke.store.ThreeButtonDialogListener;

class ProgressableAdapter<T extends Entity> extends FetchableListAdapter<T> {

    final ProgressableListActivity<T> activity;

    ProgressableAdapter(ProgressableListActivity<T> activity,
                               ThreeButtonDialogListener networkListener, ImageDownloader imageDownloader) {
        super(networkListener, imageDownloader);
        this.activity = activity;
    }

    @Override
    protected View getItemView(T item, int position, View reuse, ViewGroup parent) {
        return activity.getItemView(item, position, reuse, parent);
    }

    @Override
    protected PageResult<T> fetchPage(int currentPage) throws ConnectionException, ResponseException {
        return activity.fetchPage(activity.lastExtras, currentPage);
    }
}

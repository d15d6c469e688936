package com.e247.juke.gui.fetch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.e247.util.net.ImageDownloader;
import com.e247.juke.ApplicationController;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.entities.Entity;
import com.e247.juke.store.ThreeButtonDialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that loads pages through FetchPageTask as the last row is shown; subclasses supply
 * fetchPage and the row views.
 */
public abstract class FetchableListAdapter<T extends Entity> extends BaseAdapter {

    boolean loading;
    boolean hasMore;
    int page = 1;
    private List<T> items = new ArrayList<T>();
    private LayoutInflater inflater;
    private ImageDownloader pageSource;
    ThreeButtonDialogListener listener;

    public FetchableListAdapter(ThreeButtonDialogListener listener, ImageDownloader pageSource) {
        this.pageSource = pageSource;
        this.listener = listener;
        inflater = (LayoutInflater) ApplicationController.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        hasMore = true;
        // Loading starts once the constructing call has returned, so subclass fields used by
        // fetchPage or getItemView are set when it runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                refresh();
            }
        });
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    /**
     * Returns the item's id, parsed as a number.
     */
    public long getItemId(int i) {
        return Long.parseLong(((Entity) this.getItem(i)).getId());
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        T item = (T) getItem(i);
        View v = getItemView(item, i, view, viewGroup);
        if (v != null) {
            // The row view's tag is replaced with the item, so subclasses cannot keep a holder in
            // it.
            v.setTag(item);
        }
        // Showing the last row starts the next page, or reports the end through onEndReached once
        // no pages remain.
        if(i == getCount()-1) {
            if(hasMore) {
                // loading turns false when a page task starts and true when its page arrives, so a
                // pending page is not asked for again.
                if(loading) {
                    loadNextPage();
                }
            } else {
                listener.onEndReached();
            }
        }
        return v;
    }

    /**
     * A copy, so callers can keep or change it without touching the adapter's list.
     */
    public ArrayList<T> getItemsCopy() {
        return new ArrayList<T>(items);
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    protected ImageDownloader getPageSource() {
        return pageSource;
    }

    private void refresh() {
        listener.onRefreshStarted();
        loadNextPage();
    }

    protected abstract View getItemView(T item, int i, View view, ViewGroup viewGroup);

    void appendItems(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A new task per call; getView skips the call while a load is pending.
     */
    private void loadNextPage() {
        FetchPageTask task = new FetchPageTask(this);
        task.execute();
    }

    protected abstract PageResult<T> fetchPage(int page) throws ConnectionException, ResponseException;
}

/*
 * Base for list adapters that show items as cover-and-title tiles and load them page by page.
 * Subclasses supply loadNextPage, which starts a load task, and bindView. The tasks feed results
 * back through appendItems and update the shared page, loading and hasMore fields. Appends and the
 * end of paging are reported to the given Handler as messages.
 */
package com.e247.juke.gui.fetch;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.e247.juke.ApplicationController;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.store.DialogListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTileAdapter<T> extends BaseAdapter {

    /**
     * Number of the next page to request. It starts at 1, and each subclass's loadNextPage
     * increases it after building a request.
     */
    protected int page = 1;
    protected boolean loading = false;
    protected boolean hasMore;
    protected List<T> items = new ArrayList<T>();
    protected Handler handler;
    protected DialogListener listener;
    protected LayoutInflater inflater;

    public BaseTileAdapter(Handler handler, DialogListener listener) {
        this.handler = handler;
        this.listener = listener;
        inflater = (LayoutInflater) ApplicationController.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        hasMore = true;
    }

    /**
     * Subclass constructors call this to tell the listener a refresh has begun and to request the
     * first page.
     */
    protected void refresh() {
        listener.onRefreshStarted();
        loadNextPage();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Posts a message with a fixed what code through the handler, so it is handled on the
     * handler's thread; sendDataMessage does the same with its own code.
     */
    public void sendEndMessage() {
        handler.obtainMessage(10000002).sendToTarget();
    }

    public void sendDataMessage() {
        handler.obtainMessage(10000003).sendToTarget();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getTileView(position, convertView, parent);
        // Binding the last row means the loaded items have run out, so another page is requested,
        // or the end message is posted once hasMore is false. Example: with 30 items loaded,
        // showing position 29 triggers this.
        if(position == getCount()-1) {
            if(hasMore) {
                loadNextPage();
            } else {
                sendEndMessage();
            }
        }
        return view;
    }

    protected abstract void loadNextPage();

    protected void appendItems(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
        sendDataMessage();
    }

    protected View getTileView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new views are inflated and given a holder. A recycled convertView already
            // carries its TileViewHolder tag, which bindView reads.
            convertView = inflater.inflate(LayoutResources.tile_element, null);
            ImageView cover = (ImageView)convertView.findViewById(ViewIds.cover);
            TextView title = (TextView)convertView.findViewById(ViewIds.title);
            TileViewHolder holder = new TileViewHolder(cover, title);
            convertView.setTag(holder);
        }
        bindView(position, convertView);
        return convertView;
    }

    protected abstract void bindView(int position, View view);
}

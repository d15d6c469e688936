/*
 * Shared base for the AsyncTask loaders that fill a BaseTileAdapter; subclasses pass their list to
 * deliverResult on the main thread.
 */
package com.e247.juke.gui.fetch;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

public abstract class FetchableLoadTask<RESULT> extends AsyncTask<String, Void, RESULT> {

    final BaseTileAdapter adapter;

    public FetchableLoadTask(BaseTileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Cleared before each load so the first delivered result calls onLoaded once.
        adapter.loading = false;
    }

    /**
     * list must not be null, so each subclass checks before calling. An empty list ends paging by
     * clearing hasMore and posting the end message; otherwise the items are appended.
     */
    protected void deliverResult(List list) {
        if (!adapter.loading) {
            adapter.loading = true;
            adapter.listener.onLoaded();
        }
        if (list.size() == 0) {
            adapter.hasMore = false;
            adapter.sendEndMessage();
        } else {
            try {
                adapter.appendItems(list);
            } catch(IllegalStateException e) {
                Log.e("FetchableLoadTask", e.getLocalizedMessage());
            } catch(Exception e) {
                Log.e("FetchableLoadTask", e.getLocalizedMessage());
            }
        }
    }
}

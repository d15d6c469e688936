/*
 * Fetches one page for a FetchableListAdapter on a worker thread and merges it in on the main
 * thread. deliverResult appends the items, or clears hasMore and calls onEndReached. The task
 * shares the adapter's page, loading and hasMore fields with the adapter's getView checks.
 */
package com.e247.juke.gui.fetch;

import android.os.AsyncTask;
import android.util.Log;

class FetchPageTask extends AsyncTask<Void, Void, PageResult> {

    final FetchableListAdapter adapter;

    FetchPageTask(FetchableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected PageResult doInBackground(Void... values) {
        return loadPage(values);
    }

    @Override
    protected void onPostExecute(PageResult result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        // Reset before each load so deliverResult fires onLoaded exactly once for this task.
        adapter.loading = false;
        adapter.listener.onLoadStarted();
    }

    protected PageResult loadPage(Void... voids) {
        PageResult result = null;
        try {
            // The current page is requested and the counter moves on: page 1 is fetched and the
            // next task asks for page 2. A thrown exception is logged and leaves a null result.
            result = adapter.fetchPage(adapter.page++);
        } catch (Exception e) {
            Log.e("FetchableListAdapter", "Exception while fetching data", e);
        }
        return result;
    }

    protected void deliverResult(PageResult result) {
        if (!adapter.loading) {
            adapter.loading = true;
            adapter.listener.onLoaded();
        }
        if (result == null || result.isEmpty()) {
            adapter.hasMore = false;
            adapter.listener.onEndReached();
        } else {
            try {
                adapter.appendItems(result.getItems());
            } catch(IllegalStateException e) {

            } catch(Exception e) {
                
            }
            if(!result.hasMore()) {
                adapter.hasMore = false;
                adapter.listener.onEndReached();
            }
        }
    }
}

/*
 * Base screen for paged lists that show a progress bar while a refresh loads and a footer spinner
 * while further pages load. onCreate inflates the layout and the footer, and onPause saves the
 * scroll position. onResume restores that position when the intent extras match the ones last
 * used, and otherwise builds a fresh adapter. Subclasses supply row views, click handling, page
 * fetching and the title. ListStateListener turns the adapter's loading callbacks into view and
 * footer changes.
 */
package com.e247.juke.gui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.entities.Entity;
import com.e247.juke.gui.ListPosition;
import com.e247.juke.gui.fetch.FetchableListAdapter;
import com.e247.juke.gui.fetch.PageResult;
import com.e247.juke.store.ThreeButtonDialogListener;

import java.util.ArrayList;

public abstract class ProgressableListActivity<T extends Entity> extends
        BaseActivity {
    protected View progressBar;
    ListView listView;
    FetchableListAdapter<T> adapter;
    private ListPosition listState;
    /**
     * Extras used to build the current adapter. onResume compares the incoming extras with these
     * to decide whether to restore or rebuild.
     */
    Bundle lastExtras;
    private View progressFooter;
    private ThreeButtonDialogListener progressListener = new
            ListStateListener(this);
    private boolean ranked;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(LayoutResources.listview_progressable);
        progressFooter = getLayoutInflater().inflate(
                LayoutResources.progress_bar_footer, null);

        TextView title = (TextView) findViewById(ViewIds.listProgressableTitle);
        title.setText(getListTitle());
        listView = (ListView) findViewById(ViewIds.listProgressable);
        progressBar = findViewById(ViewIds.progressBar);
        this.registerForContextMenu(this.listView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        listState = saveScrollPosition(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When checkPrerequisites rejects the extras, the list is neither restored nor rebuilt.
        if (checkPrerequisites(getIntent().getExtras())) {
            Bundle extras = getIntent().getExtras();
            // Extras are compared by their string form. Reopening with the same extras restores
            // the scroll position, while different extras or null on either side build a new
            // adapter that pages from the start.
            if (extras != null && lastExtras != null &&
                    extras.toString().equals(lastExtras.toString())) {
                restoreScrollPosition(listView, listState);
            } else {
                lastExtras = extras;
                setupList();
            }
        }
    }

    protected boolean isRanked() {
        return ranked;
    }

    protected abstract View getItemView(T item, int position, View reuse,
                                        ViewGroup parent);

    protected abstract void onItemClicked(T track, View v, ArrayList<T> trackList,
                                          int position);

    protected abstract PageResult<T> fetchPage(Bundle extras, int currentPage)
            throws ConnectionException, ResponseException;

    protected abstract String getListTitle();

    protected void setRanked(boolean ranked) {
        this.ranked = ranked;
    }

    private FetchableListAdapter<T> createAdapter() {
        return new ProgressableAdapter<T>(this, progressListener,
                imageDownloader);
    }

    private void setupList() {
        // The footer is added before setAdapter, because older ListView versions accept footers
        // only when they are added before an adapter is set.
        addFooter();
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(
                new ListItemClickListener(this));
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    void addFooter() {
        try {
            // A footer is added only when none is attached and this screen is the current one, so
            // repeated load-start callbacks do not stack footers.
            if (listView.getFooterViewsCount() == 0 &&
                    getCurrent() == this) {
                listView.addFooterView(progressFooter);
            }
        } catch (Exception ignored) {
        }
    }

    final void removeFooter() {
        try {
            if (listView.getFooterViewsCount() > 0 &&
                    getCurrent() == this) {
                listView.removeFooterView(progressFooter);
            }
        } catch (Exception ignored) {
        }
    }
}

/*
 * Starts a fresh suggestion load for every change to the search text, handing the current text to
 * a new SuggestionLoadTask; the before and after hooks do nothing.
 */
package com.e247.juke.gui.activities.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher for autocomplete results.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    /**
     * Initialize watcher for autocomplete results.
     *
     * @param activity  activity
     */
    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before,
                                  int count) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An AsyncTask runs only once, so each change needs its own task, and whichever finishes
        // last sets the adapter.
        SuggestionLoadTask task = new SuggestionLoadTask(activity);
        task.execute(s.toString());
    }
}

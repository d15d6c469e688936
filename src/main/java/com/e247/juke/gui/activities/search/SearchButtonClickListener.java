/*
 * Runs a forced search when the search button is clicked, so the current tab reloads even if the
 * text matches its last query.
 */
package com.e247.juke.gui.activities.search;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener
{
    final SearchActivity activity;

    SearchButtonClickListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.performSearch(Boolean.TRUE);
    }
}

/*
 * Shows a ProgressableGridView's footer while the grid is scrolled to its last item and hides it
 * otherwise, by switching the footer's visibility from scroll callbacks.
 */
package com.e247.juke.gui.view;

import android.view.View;
import android.widget.AbsListView;

class FooterScrollListener implements AbsListView.OnScrollListener
{

    final ProgressableGridView gridView;

    FooterScrollListener(ProgressableGridView view)
    {

        gridView = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount)
    {

        // All three counts at zero means the grid has not laid anything out yet; without this
        // return, 0 + 0 == 0 would show the footer.
        if (firstVisibleItem == 0 && visibleItemCount == 0 && totalItemCount == 0)
        {
            // in init state
            return;
        }
        // Example: first 10, visible 6, total 16 gives 16 == 16, so the last item is on screen and
        // the footer appears.
        if (firstVisibleItem + visibleItemCount == totalItemCount)
        {
            if (gridView.footerView.getVisibility() == View.GONE)
            {
                gridView.footerView.setVisibility(View.VISIBLE);
            }
        }
        else if(gridView.footerView.getVisibility() == View.VISIBLE) //No need to explicitly set when not needed
        {
            gridView.footerView.setVisibility(View.GONE);
        }
    }
}

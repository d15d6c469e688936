/*
 * Wraps a GridView and a progress-bar footer in a RelativeLayout, with the footer pinned to the
 * bottom and hidden until FooterScrollListener reveals it when the grid reaches its end. Adapter,
 * click listener and column count pass straight through to the inner GridView. hideFooter can also
 * detach the scroll listener, so the footer stops reappearing.
 */
package com.e247.juke.gui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.e247.juke.ColorRes;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;

public class ProgressableGridView extends RelativeLayout
{

    private GridView gridView;
    /**
     * Package-private so FooterScrollListener can switch its visibility.
     */
    View footerView;
    private AbsListView.OnScrollListener scrollListener = new FooterScrollListener(this);

    public ProgressableGridView(Context context, AttributeSet attrs)
    {

        super(context, attrs);
        init();
    }

    public ProgressableGridView(Context context)
    {

        super(context);
        init();
    }

    private void init()
    {
        // Both views are inflated with no parent, so the params built below are what size and
        // place the footer.
        gridView = (GridView)LayoutInflater.from(getContext())
                                           .inflate(LayoutResources.grid, null);
        footerView = LayoutInflater.from(getContext())
                                   .inflate(LayoutResources.progress_bar_footer, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                                               LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        footerView.setLayoutParams(params);
        footerView.setBackgroundResource(ColorRes.transparent_grey);
        footerView.setVisibility(View.GONE);

        params.addRule(ABOVE, ViewIds.progressBarFooter);

        // A grid holds one scroll listener; a caller setting its own through getGridView would
        // replace this one and stop the footer updates.
        gridView.setOnScrollListener(scrollListener);

        addView(gridView);
        addView(footerView);
    }

    public void setAdapter(ListAdapter adapter)
    {
        gridView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        gridView.setOnItemClickListener(listener);
    }

    public void setNumColumns(int count)
    {
        gridView.setNumColumns(count);
    }

    public GridView getGridView()
    {
        return gridView;
    }

    public void hideFooter(boolean keepListener)
    {
        footerView.setVisibility(View.GONE);
        // With keepListener false the listener is removed, so later scrolling no longer shows the
        // footer; nothing in this class attaches it again.
        if (!keepListener)
        {
            gridView.setOnScrollListener(null);
        }
    }
    
    
}

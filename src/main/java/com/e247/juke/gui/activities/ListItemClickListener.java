/*
 * Forwards list row clicks to the activity. It passes the entity stored as the clicked row's view
 * tag, the adapter's copy of its items and the row position.
 */
package com.e247.juke.gui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Entity;

import java.util.ArrayList;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ProgressableListActivity activity;

    ListItemClickListener(ProgressableListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        Entity entity = (Entity) v.getTag();
        ArrayList list = activity.adapter.getItemsCopy();
        activity.onItemClicked(entity, v, list, position);
    }
}

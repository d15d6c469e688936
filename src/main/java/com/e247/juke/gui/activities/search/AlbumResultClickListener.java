/*
 * Opens the album screen for a tapped album result. It pushes AlbumActivity onto the search tab's
 * navigation group, with the album id as an int extra.
 */
package com.e247.juke.gui.activities.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Album;
import com.e247.juke.gui.NavigationActivityGroup;
import com.e247.juke.gui.activities.AlbumActivity;

class AlbumResultClickListener implements AdapterView.OnItemClickListener
{
    final SearchActivity activity;
    final NavigationActivityGroup navigation;

    AlbumResultClickListener(SearchActivity activity, NavigationActivityGroup navigation)
    {
        this.activity = activity;
        this.navigation = navigation;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, final int location, long id)
    {
        Object listItem = arg1.getTag();
        // Rows with no tag, such as a footer with none set, are ignored.
        if (listItem != null) {
            Album album = (Album) listItem;

            Intent intent = new Intent(activity.getBaseContext(), AlbumActivity.class);
            Bundle bundle = new Bundle();
            // getId returns a string but AlbumActivity receives an int, so the id must be a
            // decimal integer. For example, "123" becomes 123, while a non-numeric id makes
            // parseInt throw NumberFormatException.
            bundle.putInt("id", Integer.parseInt(album.getId()));
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK from setFlags and CLEAR_TOP from addFlags are both set on the pushed
            // intent.
            navigation.pushActivity("Album", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}

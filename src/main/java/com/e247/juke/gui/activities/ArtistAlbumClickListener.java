/*
 * Opens the album screen for a tapped row of the artist's album list, pushing it onto the
 * activity's tab group under the name "Album".
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ArtistAlbumClickListener implements AdapterView.OnItemClickListener
{
    final ArtistActivity activity;

    ArtistAlbumClickListener(ArtistActivity _activity)
    {
        this.activity = _activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(activity.getBaseContext(), AlbumActivity.class);
        Bundle bundle = new Bundle();
        // The row id from the adapter is cast from long to int before being stored under "id".
        bundle.putInt("id", (int) id);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // addFlags keeps the NEW_TASK flag set above and adds CLEAR_TOP, so both flags are set.
        activity.getTabGroup().pushActivity("Album", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}

/*
 * Opens the album screen for a tapped chart album by pushing it onto the charts activity's tab
 * group under the name "Album", with the row id passed as the int extra "id".
 */
package com.e247.juke.gui.activities.jukeworld.charts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.gui.activities.AlbumActivity;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final JukeWorldChartsActivity activity;

    AlbumItemClickListener(JukeWorldChartsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = new Intent(activity.getBaseContext(), AlbumActivity.class);
        Bundle bundle = new Bundle();
        // The adapter's long row id is narrowed to int for this extra.
        bundle.putInt("id", (int) id);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.getTabGroup().pushActivity("Album", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}

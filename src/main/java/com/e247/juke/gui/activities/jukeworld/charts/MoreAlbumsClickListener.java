/*
 * Opens the full album chart, ChartAlbumsActivity, by pushing it onto the charts activity's tab
 * group under the name "ChartAlbums" with new-task and clear-top flags.
 */
package com.e247.juke.gui.activities.jukeworld.charts;

import android.content.Intent;
import android.view.View;

class MoreAlbumsClickListener implements View.OnClickListener {
    final JukeWorldChartsActivity activity;

    MoreAlbumsClickListener(JukeWorldChartsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getBaseContext(), ChartAlbumsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.getTabGroup().pushActivity("ChartAlbums", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}

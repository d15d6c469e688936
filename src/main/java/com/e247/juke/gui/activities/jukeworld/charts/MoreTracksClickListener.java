/*
 * Opens the full track chart, ChartTracksActivity, by pushing it onto the charts activity's tab
 * group under the name "ChartTracks" with new-task and clear-top flags.
 */
package com.e247.juke.gui.activities.jukeworld.charts;

import android.content.Intent;
import android.view.View;

class MoreTracksClickListener implements View.OnClickListener {
    final JukeWorldChartsActivity activity;

    MoreTracksClickListener(JukeWorldChartsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getBaseContext(), ChartTracksActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.getTabGroup().pushActivity("ChartTracks", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}

package com.e247.juke.gui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Recomputes the streamable flag whenever a connectivity change broadcast arrives while registered.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final TrackListActivity activity;

    ConnectivityReceiver(TrackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateStreamable();
    }
}

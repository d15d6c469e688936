package com.e247.juke.gui.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sends connectivity broadcasts to the adapter so it recomputes its streamable flag.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    final BaseTrackAdapter adapter;

    NetworkChangeReceiver(BaseTrackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        adapter.updateStreamable();
    }
}

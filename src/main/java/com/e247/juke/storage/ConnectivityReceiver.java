/*
 * Forwards each received broadcast intent to every ConnectivityListener in the owning
 * NetworkMonitorImpl's listeners collection.
 */
package com.e247.juke.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

  class ConnectivityReceiver extends BroadcastReceiver {

	final NetworkMonitorImpl owner;

	ConnectivityReceiver(NetworkMonitorImpl owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		for (ConnectivityListener listener : owner.listeners) {
			listener.onConnectivityChanged(intent);
		}
	}

}

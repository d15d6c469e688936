/*
 * Forwards every broadcast it receives, whatever its action, to each WifiStateListener registered
 * on the given WifiController2.
 */
package com.e247.juke.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiStateReceiver extends BroadcastReceiver{
	final WifiController2 controller;

	WifiStateReceiver(WifiController2 controller) {
		this.controller = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		for (WifiStateListener listener : controller.listeners) {
			listener.onWifiStateChanged();
		}
	}

}

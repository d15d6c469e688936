package com.e247.juke.storage;

import android.content.Intent;

/**
 * onBroadcast gets raw broadcasts; onStateChanged gets the values passed to notifyListeners.
 */
public interface ConnectivityListener {

	void onBroadcast(Intent intent);

	void onStateChanged(boolean connected);

}

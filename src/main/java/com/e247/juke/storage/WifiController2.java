package com.e247.juke.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.e247.util.log.Logger;
import com.e247.juke.ApplicationController;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates the WifiManager class and the WifiLocks, keeping track of the
 * state of the wifi network.
 */
public class WifiController2 implements WifiController {

	/**
	 * Uses the application context, so the registered receiver is not tied to an activity
	 * lifecycle.
	 */
	private Context context = ApplicationController.getInstance();
	private BroadcastReceiver stateReceiver;
	private WifiManager wifiManager;
	private WifiManager.WifiLock wifiLock;
	private Object lock = new Object();
	List<WifiStateListener> listeners = new ArrayList<WifiStateListener>();

	/**
	 * Starts this WifiController if not started already.
	 */
	public void start() {

		if (!isStarted()) {
			wifiManager = (WifiManager) context
			        .getSystemService(Context.WIFI_SERVICE);

			// The receiver reads the listeners list directly, so listeners added after start() are
			// still notified.
			this.stateReceiver = new WifiStateReceiver(WifiController2.this);
			context.registerReceiver(stateReceiver, new IntentFilter(
			        "android.net.wifi.WIFI_STATE_CHANGED"));
		}
	}

	/**
	 * Stops this WifiController if started and releases the wifi lock. This
	 * controller can be started again after stop() is called.
	 */
	public void stop() {
		// Guarded because unregisterReceiver throws if the receiver was never registered.
		if (isStarted()) {
			context.unregisterReceiver(stateReceiver);
			this.stateReceiver = null;
			this.releaseWifiLock();
			wifiManager = null;
		}
	}

	/**
	 * Check if this WifiController is started. Call {@code start()} to start if
	 * not started.
	 * 
	 * @return True if started.
	 */
	public boolean isStarted() {
		// Started state is derived from wifiManager alone; stop() must null it last so isStarted()
		// stays true until the receiver is unregistered.
		return wifiManager != null;
	}

	/**
	 * Add a listener for when the state of the wifi changes.
	 * 
	 * @param listener
	 *            Listener to add.
	 */
	public void addListener(WifiStateListener listener) {
		listeners.add(listener);
	}

	/**
	 * Checks if Wifi is enabled and connected. Starts this controller if it is
	 * not started.
	 * 
	 * @return True if wifi is connected.
	 */
	public boolean isWifiConnected() {

		// validate that this controller is started.
		if (!isStarted()) {
			// Starting here lazily registers the broadcast receiver as a side effect of a plain
			// query.
			start();
		}

		if (!wifiManager.isWifiEnabled()) {
			return false;
		}

		ConnectivityManager conMan = (ConnectivityManager) ApplicationController
		        .getInstance()
		        .getSystemService(Context.CONNECTIVITY_SERVICE);

		// The result of getNetworkInfo is dereferenced without a check.
		NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		boolean connected = wifi.isConnected();
		return connected;
	}

	/**
	 * Locks the wifiLock
	 */
	public void acquireWifiLock() {

		// validate that this controller is started.
		if (!isStarted()) {
			start();
		}

		Logger.info("WifiController", "Locking wifi");
		// Only one lock is ever created; repeated calls while locked do nothing, so one release
		// undoes any number of acquires.
		synchronized (lock) {
			if (wifiLock == null) {
				wifiLock = wifiManager.createWifiLock("Juke");
				wifiLock.acquire();
			}
		}
		Logger.info("WifiController", "Wifi locked");
	}

	/**
	 * Releases the wifiLock if locked.
	 */
	public void releaseWifiLock() {
		Logger.info("WifiController", "Release wifi");
		synchronized (lock) {
			if (wifiLock != null) {
				// Release failures are ignored so the reference is always cleared and a new lock
				// can be created later.
				try {
					wifiLock.release();
				} catch (Exception e) {
				}
				wifiLock = null;
			}
		}

		Logger.info("WifiController", "Wifi released");
	}
}

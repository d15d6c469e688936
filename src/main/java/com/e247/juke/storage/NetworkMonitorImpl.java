/*
 * Reads mobile and roaming state from the platform ConnectivityManager, fans connection changes
 * out to ConnectivityListener objects, and shows the roaming prompt. The ConnectivityManager field
 * doubles as the started flag. isRoaming and isMobileConnected call start themselves, so callers
 * need not start the monitor first.
 */
package com.e247.juke.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.e247.juke.AppSettings;
import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.gui.NotifierImpl;
import com.e247.juke.gui.activities.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitorImpl implements NetworkMonitor {

	ConnectivityManager connectivityManager;
	List<ConnectivityListener> listeners = new ArrayList<ConnectivityListener>();
	private Context context;
	AppSettings settings;
	private BroadcastReceiver receiver;

	public NetworkMonitorImpl() {
		this.context = ApplicationController.getInstance();
		settings = ApplicationController.getInstance().getSettings();
	}

	@Override
	public void start() {
		// The guard keeps a second call from registering the receiver again.
		if (!isStarted()) {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			receiver = new ConnectivityReceiver(this);
			context.registerReceiver(receiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
			// The same receiver handles service state changes too; both kinds reach listeners
			// through onConnectivityChanged.
			context.registerReceiver(receiver, new IntentFilter(
					"android.intent.action.SERVICE_STATE"));
		}
	}

	@Override
	public boolean isStarted() {
		return connectivityManager != null;
	}

	@Override
	public void addListener(ConnectivityListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ConnectivityListener listener) {
		listeners.remove(listener);
	}

	@Override
	public boolean isRoaming() {
		boolean roaming = false;

		// With notifications enabled, the check is skipped and false is returned, whatever the
		// network state.
		if (!settings.isNotificationsEnabled()) {

			boolean current = false;

			if (!isStarted()) {
				start();
			}

			NetworkInfo network = connectivityManager.getActiveNetworkInfo();

			if (network != null) {
				current = network.isRoaming();
			}

			boolean cellular = false;
			NetworkInfo cellNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			if (cellNetwork != null) {

				// Roaming counts if either the active network or the mobile network reports it;
				// for example, an active network that is not roaming with a roaming mobile network
				// still gives true.
				cellular = current || cellNetwork.isRoaming();

			} else {
				cellular = current;
			}

			roaming = cellular;
		}
		return roaming;
	}

	@Override
	public boolean isMobileConnected() {
		boolean connected = false;

		if (!isStarted()) {
			start();
		}

		NetworkInfo network = connectivityManager.getActiveNetworkInfo();
		boolean current = false;

		if (network != null) {
			current = network.isConnectedOrConnecting();
		}

		NetworkInfo cellNetwork = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (cellNetwork != null) {

			// Uses the same either-or rule as isRoaming, but with isConnectedOrConnecting, so a
			// network that is still connecting counts; this check ignores the notifications
			// setting.
			connected = current || cellNetwork.isConnectedOrConnecting();
		} else {
			connected = current;
		}

		return connected;
	}

	@Override
	public void showRoamingNotice() {

		NotifierImpl notifier = new NotifierImpl(ApplicationController.getInstance());

		Resources res = ApplicationController.getInstance().getResources();
		RoamingDialogListener roamingListener = new RoamingDialogListener(this);

		// The notice appears only while LoginActivity.isDestroyed is set: a logged-in user gets a
		// confirm dialog answered through RoamingDialogListener, and otherwise a login
		// notification is shown.
		if (LoginActivity.isDestroyed) {
			if (ApplicationController.getInstance().isLoggedIn()) {
				notifier.showKeyedConfirmDialog("", 1114128,
						res.getString(JukeResources.roaming_notice),
						res.getString(JukeResources.ok), res.getString(JukeResources.exit_app),
						roamingListener);

			} else {
				notifier.showLoginNotification(JukeResources.roaming_notice);
			}
		}

	}

	/**
	 * Called when roaming is found without permission: shows the roaming notice.
	 */
	@Override
	public void onRoamingNotAllowed() {
		showRoamingNotice();
	}

	/**
	 * Passes the state on to the listeners, which pause and resume playback.
	 */
	@Override
	public void setActive(boolean connect) {
		notifyListeners(connect);
	}

	@Override
	public void notifyListeners(boolean connected) {
		// The list is an unsynchronized ArrayList, so adding or removing a listener from inside a
		// callback would throw ConcurrentModificationException.
		for (ConnectivityListener listener : listeners) {
			listener.onConnectionChanged(connected);
		}
	}

	@Override
	public void maybePromptRoaming() {
		DownloadController dlController = ApplicationController.getInstance().getDownloadController();
		WifiController wifiController = dlController.getWifiController();

		// All four conditions must hold; isPaused is documented as reporting whether roaming
		// downloads are allowed, so the prompt shows only while they are not.
		if (isMobileConnected() && !wifiController.isWifiConnected() && isRoaming()
				&& !dlController.isPaused()) {
			showRoamingNotice();
		}
	}

}

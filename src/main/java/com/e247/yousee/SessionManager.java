/*
 * Watchdog that logs the user out when Wi-Fi stays lost. The static start and stop methods act
 * through the running flag. The single instance is built on the UI thread on first start. When a
 * state change reports Wi-Fi down, one SessionPollRunnable is posted. If Wi-Fi does not come back,
 * it calls logout, which stops the watchdog, stops the player, ends the login session, finishes
 * the current activity and opens the welcome or login form screen.
 */
package com.e247.yousee;

import android.content.Intent;
import android.os.Handler;

import com.e247.juke.gui.ActivityLauncher;
import com.e247.juke.gui.activities.BaseActivity;
import com.e247.juke.gui.activities.LoginFormActivity;
import com.e247.juke.store.LoginSession;
import com.e247.juke.storage.WifiController;
import com.e247.juke.storage.WifiController2;
import com.e247.juke.storage.WifiStateListener;

/**
 * Manages the session of the application. Monitors the connection state and
 * logs out when it does not become available again.
 *
 */
public class SessionManager implements WifiStateListener  {
	static SessionManager instance;
	private static boolean running = false;
	volatile boolean posting = false;
	/**
	 * new Handler() binds to the looper of the thread that builds the instance. This is why
	 * SessionManagerStarter builds it on the UI thread.
	 */
	Handler handler = new Handler();
	WifiController sessionService = new WifiController2();

	SessionManager() {
		sessionService.addListener(this);
	}
	
	/**
	 * Starts SessionManager checking session state.
	 */
	public static void start() {
		if(!running) {
			running = true;
			if(instance == null) {
				BaseActivity.getCurrent().runOnUiThread(new SessionManagerStarter());
			} else {
				instance.startChecking();
			}
		}
	}
	
	/**
	 * Stops Session Manager.
	 */
	public static void stop() {
		if(running) {
			running = false;
			instance.stopChecking();
		}
	}
	
	@Override
	public void onWifiStateChanged() {
		// The posting flag keeps repeated state changes from stacking several poll runnables at
		// once.
		if(!posting && !sessionService.isWifiConnected()) {
			handler.post(new SessionPollRunnable(this));
			posting = true;
		}
	}
	
	final void startChecking() {
		sessionService.start();
	}
	
	private void stopChecking() {
		sessionService.stop();
	}
	
	final void logout() {
		stop();
		
		BaseActivity activity = BaseActivity.getCurrent();
		activity.getPlayerConnection().stop();
		
		LoginSession.logout();
		
        try {
        	activity.finish();
        } catch(Exception ignored) {}
        
        ActivityLauncher.startFirstResolvable(activity, new Class<?>[] { com.e247.juke.gui.activities.WelcomeActivity.class, LoginFormActivity.class }, new int[] {Intent.FLAG_ACTIVITY_CLEAR_TOP});
	}
}

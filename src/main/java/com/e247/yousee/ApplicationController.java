/*
 * Sets the app up at start: forces the Danish ("da") locale, registers the login strategies, adds
 * a listener that adds Wi-Fi details to API requests, installs an intent factory that sends
 * welcome-screen requests to this package's WelcomeActivity, and writes download defaults once.
 * The locale is set again after each configuration change. Logging out stops the SessionManager
 * Wi-Fi watchdog and then runs the base logout.
 */
package com.e247.yousee;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.e247.util.net.NetworkUtils;
import com.e247.juke.gui.ActivityLauncher;
import com.e247.juke.login.flow.JukeAutoLoginStrategy;
import com.e247.juke.login.flow.StrategyLoginTask;

import java.util.Locale;

public class ApplicationController extends com.e247.juke.ApplicationController {
	@Override
    public void onCreate() {
        super.onCreate();
        // Ensure correct locale is loaded.
        setLocale("da");
        setupLoginStrategies();
        setupWifiInfoProvider();
        setupIntentFactory();
        setDownloadDefaults();
    }
    
    /**
     * Set default download options, if the options have not
     * been reset yet.
     */
    private void setDownloadDefaults() {
    	// The "downloadSettingReset" flag makes this a one-time write. The first launch turns
    	// automaticDownload off and sets the flag, so later launches leave the user's own choice
    	// alone. commit() writes synchronously.
    	SharedPreferences prefs = getSharedPreferences("JukePrefsFile", MODE_PRIVATE);
    	boolean reset = prefs.getBoolean("downloadSettingReset", false);
    	if(!reset) {
    		prefs.edit()
    			 .putBoolean("downloadSettingReset", true)
    			 .putBoolean("automaticDownload", false)
    			 .commit();
    	}
    }

    /**
     * A log out also ends the IP session's Wi-Fi watchdog.
     */
    @Override
    public void logoutUser() {
        // Stopped before the base logout, so the watchdog no longer acts on Wi-Fi changes for a
        // user who is being logged out.
        SessionManager.stop();
        super.logoutUser();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-apply the locale after a configuration change.
        setLocale("da");
    }

	/**
	 * Sets both the JVM default locale and the application resources' configuration, so formatting
	 * and string lookups both use the given language.
	 */
	private void setLocale(String langcode) {
		Resources resources = getApplicationContext().getResources();
		Locale locale = new Locale(langcode); 
		Locale.setDefault(locale);
	    Configuration config = new Configuration();
	    config.locale = locale;
	    resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
	
	private void setupLoginStrategies() {
		JukeAutoLoginStrategy juke = new JukeAutoLoginStrategy();
		LoginAction login = new LoginAction();
		StrategyLoginTask.setStrategies(juke, login);
	}
	
	private void setupWifiInfoProvider() {
		NetworkUtils.addListener(new WifiInfoProvider());
	}
	
	private void setupIntentFactory() {
		ActivityLauncher.setIntentFactory(new WelcomeRedirectIntentFactory());
	}
}

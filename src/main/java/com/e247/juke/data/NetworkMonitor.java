/*
 * Reports connectivity from the platform's active-network check, forced to offline while the
 * offline-mode setting is on. It subscribes to the settings object at construction and caches that
 * flag in offline. onSettingChanged refreshes the cache when the offlineMode key changes, so
 * isConnected reads only the cached flag and never the preferences.
 */
package com.e247.juke.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.e247.juke.AppSettings;
import com.e247.juke.SettingsListener;

public class NetworkMonitor implements NetworkChecker, SettingsListener
{

	private Context context;
	private boolean offline = false;

	public NetworkMonitor(Context context, AppSettings settings)
	{
		if (settings != null) {
            settings.addSettingsListener(this);
            offline = settings.isNotificationsEnabled();
        }
		this.context = context;
	}

	@Override
	public boolean isConnected()
	{
		if (offline)
			return false;

		ConnectivityManager connMgr = (ConnectivityManager)
	    	context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null);
	}

	@Override
	public void onSettingChanged(AppSettings settings, String key)
	{
		if ("offlineMode".equals(key))
			this.offline = settings.isNotificationsEnabled();
		
	}


}

/*
 * Shows storage and sync settings: a seek bar limits how much storage may be used, a checkbox
 * toggles automatic downloads, and a text shows when sync was last attempted. onCreate wires the
 * views and listeners. onResume sets the seek bar range from the current storage stats and starts
 * a timer that runs SyncTimerTask every five seconds, and onPause and onDestroy cancel that timer.
 * The format helpers turn megabyte counts into display text.
 */
package com.e247.juke.gui.activities.settings;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.e247.util.log.Logger;
import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.data.DateStore;
import com.e247.juke.data.db.SettingsDao;
import com.e247.juke.gui.BannerController;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.activities.BaseActivity;
import com.e247.juke.storage.IntPair;
import com.e247.juke.storage.StorageInfo;
import com.e247.juke.storage.TrackFileRepositoryApi;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Timer;

public class AdvancedSettingsActivity extends BaseActivity
{
	TextView storageUsedText;
	SeekBar storageSeekBar;
	private Timer refreshTimer;
	private TextView lastSyncText;
	private Date lastSyncDate;
	private String syncInfoFormat;
	TextView storageLimitText;
	private DateStore preferences;
	private BannerController bannerAd;
	TrackFileRepositoryApi storageInfo;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Logger.info("AdvancedSettingsActivity", "onCreate triggered...");

		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.settings_myjuke);

		preferences = new SettingsDao();

		final ApplicationController application = ApplicationController.getInstance();
		storageInfo = application.getDownloadController().getTrackFactory();

		FontHelper.applyDefaultFont(findViewById(ViewIds.layout_root));
		FontHelper.applyFont(findViewById(ViewIds.title), "font/Bold.ttf");

		syncInfoFormat = getResources().getString(JukeResources.settings_sync_info);

		lastSyncText = (TextView) findViewById(ViewIds.last_sync_date);
		storageLimitText = (TextView) findViewById(ViewIds.storageLimit);
		storageUsedText = (TextView) findViewById(ViewIds.storageUsed);
		View syncButton = findViewById(ViewIds.sync_myjuke);
		storageSeekBar = (SeekBar) findViewById(ViewIds.storageSeekBar);
		View downloadLayout = findViewById(ViewIds.autoDownloadLayout);
		final CheckBox downloadToggle = (CheckBox) findViewById(ViewIds.downloadToggleButton);

		View banner = findViewById(ViewIds.banner);
		if(banner != null)
			bannerAd = new BannerController(banner);

		downloadToggle.setChecked(settings.isAutomaticDownload());

		// Passing null fills in the unknown text for used storage.
		storageUsedText.setText(formatStorageUsed(null));

		downloadToggle.setOnClickListener(new AdvancedCheckBoxClickListener(this, downloadToggle));

		downloadLayout.setOnClickListener(new AdvancedCheckBoxToggleClickListener(this, downloadToggle));

		syncButton.setOnClickListener(new OfflineModeClickListener(this));

		storageSeekBar.setOnSeekBarChangeListener(new StorageSeekBarChangeListener(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		updateLastSyncText();

		// The start value of the storage stats is read as the limit in MB; the seek bar's maximum
		// becomes that limit's step index, so progress counts steps, not megabytes.
		final int limitMb = StorageInfo.getStorageStats().start;
		storageSeekBar.setMax(storageManager.findStepIndex(limitMb));

		// When the limit is no more than getSafeSize(0), the bar is disabled and only shows the
		// limit.
		if(limitMb <= storageManager.getSafeSize(0))
		{
			storageSeekBar.setEnabled(false);
			storageLimitText.setText(formatStorageLimit(limitMb));
		}
		else
		{
			String message;
			final int savedStorageUsage = settings.getMaxStorageUsage();
			// The saved choice is capped at the current limit: with a limit of 2048 and 4096
			// saved, 2048 is selected and shown as 2 GB.
			final int selectedStorageUsage = (limitMb >= savedStorageUsage) ? savedStorageUsage : limitMb;
			storageSeekBar.setProgress(storageManager.findStepIndex(selectedStorageUsage));
			message = formatStorageLimit(selectedStorageUsage);

			storageLimitText.setText(message);
		}

		// Start polling for info updates
		refreshTimer = new Timer();
		refreshTimer.schedule(new SyncTimerTask(this), 0, 5000);

		if(bannerAd != null)
			bannerAd.updateBanner();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		if(refreshTimer != null)
			refreshTimer.cancel();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if(refreshTimer != null)
			refreshTimer.cancel();
	}

	final void startSync()
	{
		new SyncTask(this).execute();
	}

	final void updateLastSyncText()
	{
		// Reads the date stored under the last-sync-attempt key; null shows the never text.
		lastSyncDate = preferences.getDate("KEY_MYJUKE_LAST_SYNC_ATTEMPT");

		String date;
		if(lastSyncDate == null)
			date = getResources().getString(JukeResources.myjuke_last_updated_never);
		else
		{
			java.text.DateFormat dateFormat = DateFormat.getDateFormat(this);
			java.text.DateFormat timeFormat = DateFormat.getTimeFormat(this);
			date = dateFormat.format(lastSyncDate) + " " + timeFormat.format(lastSyncDate);
		}

		// Date and time, joined by one space in the device's formats, replace the %@ placeholder
		// in the sync info text.
		String text = syncInfoFormat.replace("%@", date);
		lastSyncText.setText(text);

	}

	String formatStorageUsed(IntPair size)
	{
		String format = getString(JukeResources.storage_used);

		// Only the row value of the pair is used, as megabytes.
		if(size != null)
			format = format.replace("{used}", formatSize(size.row));
		else
			format = format.replace("{used}", getString(JukeResources.unknown));

		return format;
	}

	final String formatStorageLimit(int limit)
	{
		return getString(JukeResources.storage_limit).replace("{limit}", formatSize(limit));
	}

	/**
	 * Values of 1024 MB and up are shown in GB with up to two fraction digits in the default
	 * locale, so 1536 becomes 1.5 GB and 2048 becomes 2 GB; smaller values are printed as whole MB
	 * without the number format, e.g. 500 MB.
	 */
	static String formatSize(int size)
	{
		NumberFormat format = NumberFormat.getInstance();
		format.setMinimumFractionDigits(0);
		format.setMaximumFractionDigits(2);
		if(size >= 1024)
			return format.format((double) size / 1024) + " GB";
		else
			return size + " MB";
	}
}

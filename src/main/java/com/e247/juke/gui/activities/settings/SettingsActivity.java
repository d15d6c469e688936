/*
 * Main settings screen: it shows the logged-in user, the offline-mode option with its maximum day
 * count, entries that open the advanced, sound, about and genre screens through openActivity, and
 * a logout button. onCreate wires all views and registers OfflineModeSettingListener on the
 * settings object, and onResume refreshes the user name and the checkbox state. openActivity
 * either pushes a screen into the tab group or starts it directly, depending on offlineAvailable.
 */
package com.e247.juke.gui.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.e247.util.log.Logger;
import com.e247.juke.IntegerResources;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.data.db.LoginTable;
import com.e247.juke.gui.BannerController;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.activities.BaseActivity;

public class SettingsActivity extends BaseActivity
{
	/**
	 * Package-private so OfflineModeToggleListener can read and flip it.
	 */
	CheckBox offlineModeCheckBox;
	private TextView offlineModeMaxText;
	private TextView userText;
	private Button logoutButton;
	private BannerController bannerAd;

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Logger.info("SettingsActivity", "onCreate triggered...");

		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.settings);

		FontHelper.applyDefaultFont(findViewById(ViewIds.layout_root));
		FontHelper.applyFont(findViewById(ViewIds.title), "font/Bold.ttf");

		userText = (TextView) findViewById(ViewIds.user);
		logoutButton = (Button) findViewById(ViewIds.logout);

		View offlineModeLayout = findViewById(ViewIds.offlineModeLayout);
		offlineModeCheckBox = (CheckBox) findViewById(ViewIds.offlineMode);
		offlineModeMaxText = (TextView) findViewById(ViewIds.offline_mode_max);

		View myjukeButton = findViewById(ViewIds.myjuke_settings);

		View playerSettingsButton = findViewById(ViewIds.sound_quality);

		View aboutButton = findViewById(ViewIds.about_settings);

		View genresButton = findViewById(ViewIds.frontpageGenres);

		View banner = findViewById(ViewIds.banner);
		if(banner != null)
			bannerAd = new BannerController(banner);

		// Set max offline days text
		int maxDays = getResources().getInteger(IntegerResources.config_offline_mode_days);
		String maxDaysText = getString(JukeResources.offline_mode_maximum);
		// Every [DAYS] token is replaced by the configured number, so with 30 configured each one
		// becomes 30.
		maxDaysText = maxDaysText.replace("[DAYS]", maxDays + "");
		offlineModeMaxText.setText(maxDaysText);

		offlineModeCheckBox.setChecked(settings.isNotificationsEnabled());

		settings.addSettingsListener(new OfflineModeSettingListener(this));

		offlineModeCheckBox.setOnClickListener(new SettingsOfflineClickListener(this));

		offlineModeLayout.setOnClickListener(new OfflineModeToggleListener(this));

		myjukeButton.setOnClickListener(new OpenAdvancedSettingsListener(this));

		aboutButton.setOnClickListener(new OpenAboutSettingsListener(this));

		// The sound quality entry is shown only when isSoundQualitySettingsEnabled() is true.
		playerSettingsButton.setVisibility(settings.isSoundQualitySettingsEnabled() ? View.VISIBLE : View.GONE);
		playerSettingsButton.setOnClickListener(new OpenSoundSettingsListener(this));

		genresButton.setOnClickListener(new OpenGenresSettingsListener(this));

		logoutButton.setOnClickListener(new LogoutClickListener(this));
	}

	@Override protected void onResume()
	{
		super.onResume();

		// A new LoginTable is read on every resume, so a changed user name shows after returning
		// to this screen.
		LoginTable login = new LoginTable();

		userText.setText(login.getUsername());

		offlineModeCheckBox.setChecked(settings.isNotificationsEnabled());

		if(bannerAd != null)
			bannerAd.updateBanner();
	}

	/**
	 * With offlineAvailable set, the target is pushed into the tab group keyed by its class name
	 * with CLEAR_TOP; otherwise it is started as a normal activity.
	 */
	public void openActivity(BaseActivity sender, Class<? extends BaseActivity> activityClass)
	{
		if(offlineAvailable)
		{
			getTabGroup().pushActivity(activityClass.getName(), new Intent(sender, activityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		else
		{
			startActivity(new Intent(sender, activityClass));
		}
	}
}

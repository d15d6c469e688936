/*
 * Lets the user choose a sound quality of 48 or 192, separately for Wi-Fi and mobile. Each toggle
 * has a checked-change listener, and the Wi-Fi listeners keep the Wi-Fi pair exclusive and may ask
 * before replacing tracks; each surrounding row has its own click listener. On every resume
 * showSavedQualities checks the toggles that match the stored qualities, which runs those
 * listeners, and setMobileOptionsEnabled greys out the mobile choices when Wi-Fi 48 is stored.
 */
package com.e247.juke.gui.activities.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.e247.juke.ColorRes;
import com.e247.juke.ConfigRes;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.gui.BannerController;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.activities.BaseActivity;

public class SoundSettingsActivity extends BaseActivity
{
	CompoundButton mobile192Toggle;
	CompoundButton wifi48Toggle;
	CompoundButton wifi192Toggle;
	private BannerController bannerAd;
	CompoundButton mobile48Toggle;
	private TextView mobile48Text;
	private TextView mobile192Text;
	private TextView mobileQualityTitle;
	private View mobileQualityOptions;
	private boolean mobileQualityVisible;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutResources.settings_sound);

		FontHelper.applyDefaultFont(findViewById(ViewIds.layout_root));
		FontHelper.applyFont(findViewById(ViewIds.title), "font/Bold.ttf");

		// A config flag decides whether the mobile options are shown and which title text explains
		// them.
		mobileQualityVisible = getResources().getBoolean(ConfigRes.config_sound_settings_mobile_visible);

		View banner = findViewById(ViewIds.banner);
		if(banner != null)
			bannerAd = new BannerController(banner);

		mobileQualityOptions = findViewById(ViewIds.mobileQualityOptions);
		mobileQualityTitle = (TextView) findViewById(ViewIds.mobileQualityOptionsTitle);

		mobileQualityOptions.setVisibility(mobileQualityVisible ? View.VISIBLE : View.GONE);
		mobileQualityTitle.setText(mobileQualityVisible ? JukeResources.sound_quality_mobile_description : JukeResources.sound_quality_mobile_optimized_only_description);

		wifi48Toggle = (CompoundButton) findViewById(ViewIds.wifi48ToggleButton);
		wifi192Toggle = (CompoundButton) findViewById(ViewIds.wifi192ToggleButton);
		mobile48Toggle = (CompoundButton) findViewById(ViewIds.mobile48ToggleButton);
		mobile192Toggle = (CompoundButton) findViewById(ViewIds.mobile192ToggleButton);
		mobile48Text = (TextView) findViewById(ViewIds.mobile48text);
		mobile192Text = (TextView) findViewById(ViewIds.mobile192text);

		// Sound listeners

		wifi48Toggle.setOnCheckedChangeListener(new Wifi48CheckedListener(this));

		wifi192Toggle.setOnCheckedChangeListener(new Wifi192CheckedListener(this));

		mobile48Toggle.setOnCheckedChangeListener(new SoundOptionCheckListener(this));

		mobile192Toggle.setOnCheckedChangeListener(new Sound192CheckListener(this));

		findViewById(ViewIds.wifi48).setOnClickListener(new ShuffleToggleClickListener(this));

		findViewById(ViewIds.wifi192).setOnClickListener(new LowQualityToggleClickListener(this));

		findViewById(ViewIds.mobile48).setOnClickListener(new SoundOptionToggleClickListener(this));

		findViewById(ViewIds.mobile192).setOnClickListener(new NormalizeToggleClickListener(this));
	}

	/**
	 * Enables or disables both mobile rows and toggles together, and switches their labels between
	 * the normal and the dark text colour.
	 */
	protected void setMobileOptionsEnabled(boolean enabled)
	{
		findViewById(ViewIds.mobile48).setEnabled(enabled);
		findViewById(ViewIds.mobile192).setEnabled(enabled);
		mobile48Toggle.setEnabled(enabled);
		mobile192Toggle.setEnabled(enabled);

		int color = getResources().getColor(enabled ? ColorRes.text_normal : ColorRes.text_dark);
		mobile48Text.setTextColor(color);
		mobile192Text.setTextColor(color);

	}

	@Override protected void onResume()
	{
		super.onResume();

		if(bannerAd != null)
			bannerAd.updateBanner();

		showSavedQualities();
	}

	private void showSavedQualities()
	{
		int savedWifiQuality = settings.getWifiSoundQuality();

		// Checking an unchecked toggle fires its listener; the saved value already matches, so no
		// replace dialog appears, and the Wi-Fi listener unchecks the other Wi-Fi toggle. Values
		// other than 48 and 192 leave every toggle as it is.
		if(savedWifiQuality == 48)
		{
			wifi48Toggle.setChecked(true);
			// When Wi-Fi 48 is stored, the mobile choices are disabled.
			setMobileOptionsEnabled(false);
		}
		else if(savedWifiQuality == 192)
			wifi192Toggle.setChecked(true);

		int savedMobileQuality = settings.getMobileSoundQuality();
		if(savedMobileQuality == 48)
			mobile48Toggle.setChecked(true);
		else if(savedMobileQuality == 192)
			mobile192Toggle.setChecked(true);
	}
}

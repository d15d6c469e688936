/*
 * Shows opt-in switches for Google Analytics and BugSense error reporting, each hidden when its
 * tracking id or API key is empty. The Analytics checkbox gets its state from an opt-out request
 * answered through AnalyticsOptOutCallback, while the BugSense checkbox starts from the stored app
 * settings. Both the checkbox and its surrounding row get click listeners.
 */
package com.e247.juke.gui.activities.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.e247.util.log.Logger;
import com.e247.text.StringUtils;
import com.e247.juke.AppSettings;
import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.gui.BannerController;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.activities.BaseActivity;
import com.google.analytics.tracking.android.GoogleAnalytics;

public class AnalyticsSettingsActivity extends BaseActivity
{
	private BannerController bannerAd;
	AppSettings errorReportingSettings;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Logger.info("AnalyticsSettingsActivity", "onCreate triggered...");

		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.settings_analytics);

		errorReportingSettings = ApplicationController.getInstance().getSettings();

		FontHelper.applyDefaultFont(findViewById(ViewIds.layout_root));
		FontHelper.applyFont(findViewById(ViewIds.title), "font/Bold.ttf");

		View banner = findViewById(ViewIds.banner);
		if(banner != null)
			bannerAd = new BannerController(banner);

		// GA
		View gaLayout = findViewById(ViewIds.analyticsLayout);
		final CheckBox gaOption = (CheckBox) findViewById(ViewIds.analyticsOption);

		boolean gaEnabled = !StringUtils.isEmpty(getString(JukeResources.ga_trackingId));
		if(!gaEnabled)
			gaLayout.setVisibility(View.GONE);
		else
		{
			GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
			// The library reports the current opt-out flag to this callback, which is handed the
			// checkbox.
			ga.requestAppOptOut(new AnalyticsOptOutCallback(this, gaOption));

			gaOption.setOnClickListener(new AnalyticsOptOutClickListener(this, ga, gaOption));

			gaLayout.setOnClickListener(new AnalyticsOptOutToggleClickListener(this, gaOption, ga));
		}

		// BugSense
		View bugsenseLayout = findViewById(ViewIds.bugsenseLayout);
		final CheckBox bugsenseOption = (CheckBox) findViewById(ViewIds.bugsenseOption);

		boolean bugsenseEnabled = !StringUtils.isEmpty(getString(JukeResources.config_bugsense_api_key));
		if(!bugsenseEnabled)
			bugsenseLayout.setVisibility(View.GONE);
		else
		{
			// The BugSense box starts from the stored permission, and its row and box listeners
			// both get that same checkbox.
			bugsenseOption.setChecked(errorReportingSettings.isBugsenseAllowed());
			bugsenseOption.setOnClickListener(new AnalyticsCheckClickListener(this, bugsenseOption));

			bugsenseLayout.setOnClickListener(new AnalyticsCheckToggleClickListener(this, bugsenseOption));
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if(bannerAd != null)
			bannerAd.updateBanner();
	}
}

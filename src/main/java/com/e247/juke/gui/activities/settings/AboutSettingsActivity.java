/*
 * Shows the about screen: on create it wires the help links, support e-mail, rating and analytics
 * entries, and on each resume it reloads the user name and account expiry from a new LoginTable.
 * The FAQ, terms and privacy rows are hidden when their URL is empty, and the e-mail row is hidden
 * when e-mail is not configured, so a build without such a page simply lacks the entry.
 * openActivity lets a caller open another screen either inside the tab group or as a plain
 * activity.
 */
package com.e247.juke.gui.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.e247.util.log.Logger;
import com.e247.text.StringUtils;
import com.e247.juke.ApplicationController;
import com.e247.juke.ConfigRes;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.data.db.LoginTable;
import com.e247.juke.gui.BannerController;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.activities.BaseActivity;

import java.util.Date;

public class AboutSettingsActivity extends BaseActivity
{
	private TextView userText;
	private TextView expirationText;
	private View validUntilView;
	/**
	 * Stays null when the layout has no banner view, and every use checks for that.
	 */
	private BannerController bannerAd;

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Logger.info("AboutSettingsActivity", "onCreate triggered...");

		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.settings_about);

		FontHelper.applyDefaultFont(findViewById(ViewIds.layout_root));
		FontHelper.applyFont(findViewById(ViewIds.title), "font/Bold.ttf");

		View analyticsButton = findViewById(ViewIds.analytics);
		userText = (TextView) findViewById(ViewIds.user);
		expirationText = (TextView) findViewById(ViewIds.expiration);
		validUntilView = findViewById(ViewIds.valid_until);
		TextView version = (TextView) findViewById(ViewIds.version);
		View faqButton = findViewById(ViewIds.help_faq);
		View termsButton = findViewById(ViewIds.help_terms);
		View privacyButton = findViewById(ViewIds.privacy_policy);
		View emailButton = findViewById(ViewIds.contact_support);
		View rateButton = findViewById(ViewIds.rate_app);

		View banner = findViewById(ViewIds.banner);
		if(banner != null)
			bannerAd = new BannerController(banner);

		// FAQ page
		String faqUrl = getString(JukeResources.config_url_faq);
		if(StringUtils.isEmpty(faqUrl))
			faqButton.setVisibility(View.GONE);
		else
			faqButton.setOnClickListener(new OpenFaqListener(this, faqUrl));

		// Terms page
		String hostname = ApplicationController.getInstance().getSecureBaseUrl();
		String lang = getString(JukeResources.language_tag);
		// The configured template has {host} replaced with the secure base URL and {lang} with the
		// language tag; an empty template stays empty and hides the row below.
		String termsUrl = getString(JukeResources.config_url_terms).replace("{host}", hostname).replace("{lang}", lang);
		if(StringUtils.isEmpty(termsUrl))
			termsButton.setVisibility(View.GONE);
		else
			termsButton.setOnClickListener(new OpenTermsListener(this, termsUrl));

		// Privacy policy
		String privacyUrl = getString(JukeResources.config_url_privacy).replace("{host}", hostname).replace("{lang}", lang);
		if(StringUtils.isEmpty(privacyUrl))
			privacyButton.setVisibility(View.GONE);
		else
			privacyButton.setOnClickListener(new OpenPrivacyListener(this, privacyUrl));

		// Contact us
		final SupportEmailSender emailSender = new SupportEmailSender(this);
		if(!emailSender.isEmailConfigured())
			emailButton.setVisibility(View.GONE);
		else
			emailButton.setOnClickListener(new AboutSupportEmailClickListener(this, emailSender));

		// Rate
		rateButton.setOnClickListener(new GooglePlayClickListener(this));

		version.setText(ApplicationController.getInstance().getVersionName());

		analyticsButton.setOnClickListener(new AnalyticsOpenClickListener(this));
	}

	@Override protected void onResume()
	{
		super.onResume();

		LoginTable login = new LoginTable();

		userText.setText(login.getUsername());

		// When expiry display is turned off, the whole valid-until row is hidden instead of being
		// filled.
		final boolean useExpiration = getResources().getBoolean(ConfigRes.config_use_expiration);

		if(useExpiration)
		{
			String text;
			// A missing expiry shows the unknown text, a date before now shows the expired text,
			// and any later date is formatted in the device's date format.
			if(login.getExpiration() == null)
			{
				text = getString(JukeResources.unknown);
			}
			else if(login.getExpiration().before(new Date()))
			{
				text = getString(JukeResources.expired);
			}
			else
			{
				final java.text.DateFormat format = DateFormat.getDateFormat(this);
				text = format.format(login.getExpiration());
			}
			expirationText.setText(text);
		}
		else
			validUntilView.setVisibility(View.GONE);

		if(bannerAd != null)
			bannerAd.updateBanner();
	}

	/**
	 * With offlineAvailable set, the target is pushed into the tab group under its class name with
	 * CLEAR_TOP; otherwise it is started as a normal activity.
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

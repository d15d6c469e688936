/*
 * Builds a support email whose body lists app, account, server, device and storage details as HTML
 * rows, then lets the user pick a mail app to send it. The address is read once from resources at
 * construction, and when it is not configured, composing does nothing. The body opens with an
 * empty paragraph and a comment prompt between two lines of 24 repeated characters, followed by
 * one label and value row per detail.
 */
package com.e247.juke.gui.activities.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.Html;

import com.e247.text.StringUtils;
import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.data.db.LoginTable;
import com.e247.juke.storage.IntPair;
import com.e247.juke.storage.IntRange;
import com.e247.juke.storage.StorageInfo;
import com.e247.juke.store.LoginSession;

import java.util.Locale;

/**
 * Sends support email with bug report info to support through a mail app chosen by the user.
 * Retrieves support email address from configuration.
 */
public final class SupportEmailSender {

	private final Activity activity;
	private final String supportEmail;

	public SupportEmailSender(Activity activity) {
		this.activity = activity;
		this.supportEmail = activity.getString(JukeResources.config_support_email);
	}
	
	/**
	 * @return {@code True} if support email is configured in XML configuration for project, otherwise {@code false}.
	 */
	public boolean isEmailConfigured() {
		return !StringUtils.isBlank(supportEmail);
	}

	/**
	 * Starts passing email send message to host operation system email activity handler.
	 */
	public void sendSupportEmail() {
		// Without a session, the account row falls back to the stored login name or the unknown
		// label.
		composeSupportEmail(null);
	}

	/**
	 * Starts passing email send message to host operation system email activity handler.
	 */
	public void composeSupportEmail(LoginSession loginSession) {
		if (isEmailConfigured()) {
			StringBuilder builder = new StringBuilder();
			String subject = "<p>&nbsp;</p>";
			builder.append(subject);
			int divider = 24;
			for (int i = 0; i < divider; i++) {
				builder.append('\u2500');
			}
			builder.append("\n");
			builder.append(activity.getString(JukeResources.support_mail_comment));
			builder.append("\n");
			for (int i = 0; i < divider; i++) {
				builder.append('\u2500');
			}
			// Each formatRow result starts with a line break, so every detail lands on its own
			// line.
			builder.append(formatRow(JukeResources.platform, activity.getString(JukeResources.android)))
				.append(formatRow(JukeResources.app_name, ApplicationController.getInstance().getVersionName()))
				.append(formatRow(JukeResources.account, resolveAccountName(loginSession)))
				.append(formatRow(JukeResources.portal, ApplicationController.getInstance().getSecureBaseUrl()))
				.append(formatRow(JukeResources.brand, Build.BRAND))
				.append(formatRow(JukeResources.model, Build.MODEL))
				.append(formatRow(JukeResources.os, Build.VERSION.RELEASE))
				.append(formatRow(JukeResources.build, Build.VERSION.INCREMENTAL))
				.append(formatRow(JukeResources.sdcard_state, Environment.getExternalStorageState()));
			// start is shown as the storage size and end as the free space.
			IntRange range = StorageInfo.getStorageStats();

			builder.append(formatRow(JukeResources.sdcard_size, AdvancedSettingsActivity.formatSize(range.start)))
				.append(formatRow(JukeResources.sdcard_free, AdvancedSettingsActivity.formatSize(range.end)));
			IntPair usage = StorageInfo.getCacheStats();
			String size = AdvancedSettingsActivity.formatSize(usage.row);

			String template = activity.getString(JukeResources.storage_tracks);
			// For example, a template "{tracks} tracks" with 12 cached tracks gives "12 tracks",
			// which is appended after the formatted cache size.
			String storageTracks = template.replace("{tracks}",
					Integer.toString(usage.column));

			// The filter row is formatted with Locale.US; with a language tag "en" it begins
			// "{lang:en}" and ends with "{plat:android}".
			builder.append(formatRow(JukeResources.app_storage_usage, size + " " + storageTracks))
					.append(formatRow(JukeResources.support_filter,
							String.format(Locale.US, "{lang:%s} {port:%s} {plat:android}",
									activity.getString(JukeResources.language_tag),
									ApplicationController.getInstance().getSecureBaseUrl())));

			Intent email = new Intent(Intent.ACTION_SEND);
			// The rfc822 type narrows the chooser to apps that handle mail messages.
			email.setType("message/rfc822");
			email.putExtra(Intent.EXTRA_EMAIL, new String[] { supportEmail });
			// The HTML body is converted to styled text, so the <br/> and <b> tags in each row
			// become line breaks and bold labels.
			email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(builder.toString()));
			// A chooser is shown each time, titled with the email string, instead of going
			// straight to a default mail app.
			Intent emailClient = Intent.createChooser(email,
					activity.getString(JukeResources.email));
			activity.startActivity(emailClient);
		}
	}

	private Object formatRow(int name, String value){
		// For example, a label "Model" with value "X" gives "<br/><b>Model:</b>&nbsp;X".
		return String.format(Locale.US, "<br/><b>%s:</b>&nbsp;%s",
				activity.getString(name), value);
	}
	
	/**
	 * Prefers the session's username, then the username from LoginTable, and otherwise the
	 * localized unknown text.
	 */
	private String resolveAccountName(LoginSession session) {
		String username = null;
		if (session != null && !StringUtils.isBlank(session.getUsername())) {
			username = session.getUsername();
		} else {
			LoginTable login = new LoginTable();
			if (login != null && !StringUtils.isBlank(login.getUsername())) {
				username = login.getUsername();
			} else {
				username = activity.getString(JukeResources.unknown);
			}
		}
		return username;
	}
}

/*
 * Entry screen that shows a progress bar and saves the display metrics on creation, then runs
 * LoginStatusCallback on every resume. showStatusDialog turns a server status into an action. For
 * ADVERTIZING, SHUTTING_DOWN and DEPRECATED it picks dialog texts from localized ServerStatus
 * fields, falling back to string resources, and shows a confirm dialog. Any other non-LIVE state
 * starts the login flow directly. Facebook activity results are forwarded to the active session,
 * and a static flag records that the activity was destroyed.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.e247.text.StringUtils;
import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.api.ServerState;
import com.e247.juke.api.ServerStatus;
import com.facebook.Session;

import java.util.Locale;

/**
 * Login Activity Class
 */
public class LoginActivity extends BaseActivity
{
	
	/**
	 * Static, so it is visible to other classes and survives across instances. It is set in
	 * onDestroy and never reset here.
	 */
	public static boolean isDestroyed = false;
	
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Metrics are read from the default display and stored in the application-wide controller
        // on each creation.
        storeDisplayMetrics();
        setContentView(LayoutResources.login);
        
        LinearLayout progressLayout  = (LinearLayout) findViewById(ViewIds.progressBar);
        if (progressLayout != null) progressLayout.setVisibility(View.VISIBLE);
    }
	
	
	@Override
	public void onResume()
	{
		super.onResume();
        // The status check runs on every resume, so returning to this screen repeats it.
        new LoginStatusCallback(this).execute2();
	}
    
    /**
     * Shows a dialog with details about pending updates.
     * @param status The server status
     */
    protected void showStatusDialog(ServerStatus status)
	{
		// A LIVE status makes this method do nothing: no dialog and no login start.
		if (status.state != ServerState.LIVE)
		{
			Resources res = getResources();
			// Language code only, such as "en", used to pick the localized text.
			String lang  = Locale.getDefault().getLanguage();
			String app = res.getString(JukeResources.app_label);
			
			String negative = "", title, message, positive;
			
			if (status.state == ServerState.ADVERTIZING)
			{
				title  = status.genres.getOrDefault(lang);
				// The resource fallback is chosen when the field's defaultValue is blank, even if
				// a localized value was found. With defaultValue blank and an "en" entry present,
				// the title still becomes please_change_soon.
				title = ( StringUtils.isBlank( status.genres.defaultValue) ? res.getString(JukeResources.please_change_soon) : title);
				
				message = status.featured.getOrDefault(lang);
				// "{appname}" in the resource text is replaced by the app label.
				message = ( StringUtils.isBlank( status.featured.defaultValue) ? res.getString(JukeResources.musicflat_not_supported).replace("{appname}", app) : message);
				
				positive = status.radio.getOrDefault(lang);
				positive = ( StringUtils.isBlank( status.radio.defaultValue) ? res.getString(JukeResources.ok) : positive);
				
				negative = status.promos.getOrDefault(lang);
				negative = ( StringUtils.isBlank( status.promos.defaultValue) ? res.getString(JukeResources.cancel) : negative);
			}
			else
			if (status.state == ServerState.SHUTTING_DOWN)
			{
				title  = status.notices.getOrDefault(lang);
				title = ( StringUtils.isBlank( status.notices.defaultValue) ? res.getString(JukeResources.please_change_soon) : title);
				
				message = status.links.getOrDefault(lang);
				message = ( StringUtils.isBlank( status.links.defaultValue) ? res.getString(JukeResources.musicflat_not_supported).replace("{appname}", app) : message);
				
				positive = status.ads.getOrDefault(lang);
				positive = ( StringUtils.isBlank( status.ads.defaultValue) ? res.getString(JukeResources.ok) : positive);
				
				negative = status.menus.getOrDefault(lang);
				negative = ( StringUtils.isBlank( status.menus.defaultValue) ? res.getString(JukeResources.cancel) : negative);
			}
			else
			if (status.state == ServerState.DEPRECATED)
			{
				title 	   = status.labels.getOrDefault(lang);
				// Unlike the other fields, this fallback tests the resolved title itself, so a
				// blank localized entry also falls back.
				title 	   = ( StringUtils.isBlank( title )  ? res.getString(JukeResources.please_change_now) : title);
				
				message = status.help.getOrDefault(lang);
				message = ( StringUtils.isBlank( status.help.defaultValue) ? res.getString(JukeResources.musicflat_login_denied).replace("{appname}", app) : message);
				
				positive = status.strings.getOrDefault(lang);
				// No negative text is set for this state, so the dialog gets the empty string.
				positive = ( StringUtils.isBlank( status.strings.defaultValue) ? res.getString(JukeResources.ok) : positive);
			}
			else
			{
				// Unrecognised states skip the dialog and log in straight away.
				startLogin();
				return;
			}
			
			// The listener gets the status and resources to act on the user's choice.
			UpdateDialogListener dialogCallback = new UpdateDialogListener(this, status, res);
			toaster.showConfirmDialog(title, message, positive, negative, dialogCallback);
		}		
	}
	
	final void startLogin()
	{
		// An empty view array is passed, so no progress view is handed to the login callback.
		new LoginResultCallback(this, this).execute2(new View[0]);
	}
	
    /**
     * Passes the display metrics of the current screen to the application class
     */
    private void storeDisplayMetrics()
    {
    	DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);    
    	
    	ApplicationController.getInstance().setDisplayMetrics(displaymetrics);
    }
    
    /**
     * Handle the back key and end activity
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // finish is called after the default back handling.
        this.finish();
    }
    
    //Facebook connect callback
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Session session = Session.getActiveSession();
        // The Facebook SDK completes its login only once the result reaches the active session;
        // without one, the result is dropped.
        if (session != null) session.onActivityResult(this, requestCode, resultCode, data);
    }

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		isDestroyed = true;
	}
}

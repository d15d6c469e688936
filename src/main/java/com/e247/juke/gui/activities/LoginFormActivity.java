package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.e247.util.net.NetworkUtils;
import com.e247.text.StringUtils;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.gui.ActivityLauncher;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.store.LoginSession;

public class LoginFormActivity extends BaseActivity
{       
    /** Views */
    EditText emailField;
    EditText passwordField;
    Button submitButton;
    LinearLayout progressLayout;
    
    /** App provided states */
    boolean loginInProgress =false;
    boolean skipNextResume =false;
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.login_form);
        
        //Try ensure keyboard doesn't cover the fields
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        
        //Views
        emailField      = (EditText) findViewById(ViewIds.email);
        passwordField   = (EditText) findViewById(ViewIds.password);
        submitButton    = (Button) findViewById(ViewIds.submit);
        progressLayout  = (LinearLayout) findViewById(ViewIds.progressBar);
        
        //Load regular font
        FontHelper.applyFont(emailField, "font/Regular.ttf");
        FontHelper.applyFont(passwordField, "font/Regular.ttf");
        FontHelper.applyFont(submitButton, "font/Regular.ttf");
        
        passwordField.setOnKeyListener(new EnterKeyListener(this));
        submitButton.setOnClickListener(new LoginClickListener(this));
    }
    
    /** 
     * <pre>
     * Check network and try login.
     * 
     * </pre>
     * @param email
     * @param password
     */
    final void attemptLogin(String email, String password)
    {
    	
    	// Offline, the attempt is refused with a notice and no callback is started.
    	if (!NetworkUtils.isOnline()) 	toaster.show(JukeResources.offline_notice);
    	else
    	{
    		LoginFormCallback loginCallback = new LoginFormCallback(this, email, password);
    		// The progress view is passed so the callback can show it while logging in.
    		loginCallback.start(new View[] {progressLayout});
    	}
    }
    
    /** 
     * Initialize GUI based on  preset login.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // When set, one resume is skipped so the form and its fields are not reset; the flag
        // clears itself.
        if (skipNextResume) skipNextResume = false;
        else
        {
        progressLayout.setVisibility(View.GONE);
        
        // The password is always cleared on resume so it is never shown again.
        passwordField.setText("");
       
        //Prefill the stored user name, if any
        LoginSession basicSession = new LoginSession();
        String username = basicSession.getUsername();
        
        // A stored user name prefills the email and moves focus to the password.
        if (!StringUtils.isEmpty(username))
        {
            emailField.setText(username);
            passwordField.setText("");
            passwordField.requestFocus();
        }
        else
        {
            emailField.setText("");
            passwordField.setText("");
            emailField.requestFocus();
        }
        
        // Offline use permitted by settings suppresses the notice.
        if (!NetworkUtils.isOnline() && ! settings.isNotificationsEnabled()) toaster.show(JukeResources.offline_notice);
        
        //Check if error is supplied from other activities
        try
        {
            Bundle e = getIntent().getExtras();
            if (e != null && e.containsKey("error"))
            {
                String errorMessage = e.getString("error");
                if (!StringUtils.isEmpty(errorMessage))
                {
                    toaster.showText(errorMessage);
                }
            }
        }
        catch (Exception e){}
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed()
    {
        // Back goes to the welcome screen with the stack cleared above it; only if that cannot be
        // resolved is the default back used.
        if ( !ActivityLauncher.startIfResolvable(this, WelcomeActivity.class, new int[] {Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_NO_ANIMATION}) )
            super.onBackPressed();
        
        this.finish();
    }
    
}

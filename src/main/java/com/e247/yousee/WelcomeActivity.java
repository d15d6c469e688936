/*
 * First screen for a user who is not logged in. It offers IP login through IpLoginClickListener
 * and IpLoginTask, and form login through LoginFormClickListener. The welcome text is shown from
 * HTML with custom fonts and tappable links. The dialogHelper field is shared with the login
 * tasks, which use it to show their dialogs. The options menu has one exit item, which closes the
 * app.
 */
package com.e247.yousee;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.e247.util.log.Logger;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.Notifier;
import com.e247.juke.gui.NotifierImpl;
import com.e247.juke.gui.activities.BaseActivity;

/**
 * Activity shows the layout for the first activity screen when user is not logged in.
 * 
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Created in onCreate and null before that. IpLoginTask and MainLoginTask read it to show
     * their dialogs.
     */
    Notifier dialogHelper;
    
    /**
     * Called when the activity is created.
     * @param savedInstanceState Information about saved state if activity has been terminated and
     *                           then re-started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is logged and swallowed. The activity stays open with
        // whatever was set up before the failure.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.youseewelcome);
            dialogHelper = new NotifierImpl(getApplicationContext());
            final Button ipLoginButton = (Button) findViewById(R.id.ip_login);
            final Button loginButton = (Button) findViewById(R.id.login);
            final TextView welcomeText = (TextView) findViewById(R.id.welcomeText);
            // Needed for links in the HTML welcome text to respond to taps.
            welcomeText.setMovementMethod(LinkMovementMethod.getInstance());
            FontHelper.applyFont(welcomeText, "font/BoldCondensed.ttf");
            FontHelper.applyFont(ipLoginButton, "font/Regular.ttf");
            FontHelper.applyFont(loginButton, "font/Regular.ttf");
            welcomeText.setText(Html.fromHtml(getString(R.string.welcomeText)));
            ipLoginButton.setOnClickListener(new IpLoginClickListener(this));
            loginButton.setOnClickListener(new LoginFormClickListener(this));
        } catch (Exception e) { 
        	Logger.errorWithCause("WelcomeActivity", "Failed to start activity", e); 
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater(); 
        inflater.inflate(R.menu.exit, menu); 
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { 
    	boolean result = true; 
    	
    	if(item.getItemId() == R.id.exit) { 
    		// Exit sends the task to the back, finishes the activity and ends the process. If
    		// System.exit throws, the process is killed by its own pid instead.
    		moveTaskToBack(true); 
    		finish(); 
    		try { 
    			System.exit(0); 
    		}catch(Exception e) { 
    			android.os.Process.killProcess(android.os.Process.myPid());} 
    		} 
		else result = super.onContextItemSelected(item); 
		
		return result; 
    }
}

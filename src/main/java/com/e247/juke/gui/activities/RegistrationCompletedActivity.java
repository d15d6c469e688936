package com.e247.juke.gui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.adeven.adjustio.AdjustIo;
import com.e247.juke.ApplicationController;
import com.e247.juke.LayoutResources;
import com.e247.juke.JukeResources;
import com.e247.juke.ViewIds;
import com.e247.juke.gui.FontHelper;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Shown once registration succeeds. It holds the registration credentials so that the first login
 * can use them.
 */
public class RegistrationCompletedActivity extends BaseActivity {
    View progressBar;
    private Button continueButton;
    private String email;
    private String password;

    /**
     * Called when the activity is starting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup view
        setContentView(LayoutResources.congratulations);

        FontHelper.applyFont(findViewById(ViewIds.congratulations_line1), "font/Regular.ttf");
        FontHelper.applyFont(findViewById(ViewIds.congratulations_line2), "font/Regular.ttf");
        FontHelper.applyFont(findViewById(ViewIds.congratulations_line3), "font/Regular.ttf");
        FontHelper.applyFont(findViewById(ViewIds.trial_description), "font/Regular.ttf");
        FontHelper.applyFont(findViewById(ViewIds.continue_to_juke), "font/Regular.ttf");

        // Retrieve registration email and password for login
        try {
            final Bundle extras = getIntent().getExtras();
            email = extras.getString("email");
            password = extras.getString("password");
        } catch (Exception e) {
            // Empty extras
        }

        progressBar = findViewById(ViewIds.progressBar);

        continueButton = (Button) findViewById(ViewIds.continue_to_juke);
        // The continue button starts the first login through startFirstLogin.
        continueButton.setOnClickListener(new ContinueClickListener(this));

        final String loginSession = ApplicationController.getInstance().getSecureBaseUrl();

        // Tracks the completed registration, using the current login session string as the event
        // label.
        EasyTracker.getTracker().trackEvent("Registration", "Completed", loginSession, 0L);
        AdjustIo.trackEvent(getString(JukeResources.adjustio_registration_7days_event_token));
    }

    /**
     * Called when the current activity is being paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause keeps this screen out of the back stack, so back navigation never
        // returns to it.
        finish(); // do not stay in backstack!
    }

    /**
     * Logs in with the registration credentials while showing the progress bar.
     */
    final void startFirstLogin() {
        // Every call starts a new login task, so repeated taps can start more than one login.
        new FirstLoginTask(this, email, password).execute2(progressBar);
    }
}

/*
 * Starts the first login with the stored registration credentials when the continue button is
 * clicked.
 */
package com.e247.juke.gui.activities;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {

    final RegistrationCompletedActivity activity;

    ContinueClickListener(RegistrationCompletedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startFirstLogin();
    }
}

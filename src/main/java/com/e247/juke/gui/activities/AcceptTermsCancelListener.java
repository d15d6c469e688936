/*
 * Cancels the terms screen: a click reports RESULT_CANCELED to the caller, passing back the
 * activity's own intent, then closes the activity.
 */
package com.e247.juke.gui.activities;

import android.app.Activity;
import android.view.View;

class AcceptTermsCancelListener implements View.OnClickListener {
    final AcceptTermsActivity activity;

    AcceptTermsCancelListener(AcceptTermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED, activity.getIntent());
        activity.finish();
    }
}

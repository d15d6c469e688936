/*
 * Handles a click on the terms screen: the activity is closed with RESULT_OK and its own launching
 * intent as the result data, so the caller's onActivityResult sees success.
 */
package com.e247.juke.gui.activities;

import android.app.Activity;
import android.view.View;

class AcceptTermsClickListener implements View.OnClickListener
{

    final AcceptTermsActivity activity;

    AcceptTermsClickListener(AcceptTermsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.setResult(Activity.RESULT_OK, this.activity.getIntent());
        this.activity.finish();
    }

}

/*
 * Lets the Enter key submit the login form by clicking its submit button. Only the key-up of Enter
 * is consumed, and every other key and action passes through unchanged.
 */
package com.e247.juke.gui.activities;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final LoginFormActivity activity;

    EnterKeyListener(LoginFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() ==
                KeyEvent.ACTION_UP)) {
            activity.submitButton.performClick();
            return true;
        }
        return false;
    }
}

package com.e247.juke.gui.activities.search;

import android.view.KeyEvent;
import android.view.View;

/**
 * Listener for enter keys at search screen.
 */
class EnterKeyListener implements View.OnKeyListener {
    final SearchActivity activity;

    /**
     * Initialize enter listener for searching activity.
     *
     * @param activity  activity
     */
    EnterKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean value = false;

		// The check is for key up only, so one press of enter starts exactly one search rather
		// than one for down and one for up.
		if((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_UP) {
            activity.performSearch(true);
			// Returning true consumes enter. Other keys return false and go on to the text field.
			value = true;
		}

        return value;
    }
}

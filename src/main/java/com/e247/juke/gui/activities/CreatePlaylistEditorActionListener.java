/*
 * Lets the keyboard's Done action submit the create-playlist form by clicking the activity's
 * button, so the same validation and create or update path runs.
 */
package com.e247.juke.gui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CreatePlaylistEditorActionListener implements TextView.OnEditorActionListener {
    final CreatePlaylistActivity activity;

    CreatePlaylistEditorActionListener(CreatePlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.button.performClick(); // create

            // Returning true marks Done as handled; other actions return false so the default
            // handling applies.
            return true;
        }
        return false;
    }
}

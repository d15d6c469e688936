/*
 * Closes the player screen on tap and replaces the default exit transition, so the screen slides
 * down while the one beneath stays still.
 */
package com.e247.juke.gui.activities;

import android.view.View;

import com.e247.juke.AnimRes;

class CloseListener implements View.OnClickListener {
  final PlayerBaseActivity activity;

  CloseListener(PlayerBaseActivity playerBaseActivity) {
    activity = playerBaseActivity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
    activity.overridePendingTransition(AnimRes.stay_still, AnimRes.slide_down_out);
  }
}

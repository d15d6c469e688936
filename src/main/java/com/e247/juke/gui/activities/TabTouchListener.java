package com.e247.juke.gui.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the tab that is already shown takes its group back to the root screen.
 */
class TabTouchListener implements View.OnTouchListener {
  final MainActivity activity;

  TabTouchListener(MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Only on finger up, and only for the tab already shown. A tab view without a tag throws here.
    if (event.getAction() == MotionEvent.ACTION_UP && v.getTag().equals(activity.tabHost.getCurrentTabTag())) {
      activity.getCurrentGroupActivity().popToRoot();
    }
    // False lets the tab still handle the touch as usual.
    return false;
  }
}

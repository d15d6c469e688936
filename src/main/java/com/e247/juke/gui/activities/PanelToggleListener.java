package com.e247.juke.gui.activities;

import android.view.View;

/**
 * Queue toggle: flips between the cover page and the play queue; the progress panel and its
 * borders show only with the covers.
 */
class PanelToggleListener implements View.OnClickListener {
  final PlayerActivity activity;

  PanelToggleListener(PlayerActivity playerActivity) {
    activity = playerActivity;
  }

  @Override
  public void onClick(View v) {
    activity.viewAnimator.showNext();
    // The flag must flip with every showNext, or the panel shows over the queue.
    activity.showProgressPanel = !activity.showProgressPanel;
    int visibility = activity.showProgressPanel ? View.VISIBLE : View.GONE;
    activity.progressPanel.setVisibility(visibility);
    activity.shadowBottom.setVisibility(visibility);
    activity.playerBarBorder.setVisibility(visibility);
  }
}

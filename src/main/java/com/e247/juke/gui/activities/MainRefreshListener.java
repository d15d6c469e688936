package com.e247.juke.gui.activities;

import com.e247.juke.gui.ConfirmListener;

/**
 * Device switch prompt: "yes" makes this device the active one.
 */
class MainRefreshListener implements ConfirmListener {
  final MainActivity activity;

  MainRefreshListener(MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void onDecline() {
  }

  @Override
  public void onAccept() {
    activity.activateDevice();
  }
}

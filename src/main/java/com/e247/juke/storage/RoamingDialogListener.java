package com.e247.juke.storage;

import com.e247.juke.ApplicationController;
import com.e247.juke.gui.ConfirmListener;

  /**
   * Confirm logs out. Cancel turns on the notifications setting, after which isRoaming returns
   * false, so the notice is not raised again.
   */
  class RoamingDialogListener implements ConfirmListener {

    final NetworkMonitorImpl owner;

    RoamingDialogListener(NetworkMonitorImpl owner) {
      this.owner = owner;
    }

    @Override
    public void onConfirm() {
      ApplicationController.getInstance().logout();
    }

    @Override
    public void onCancel() {
      owner.settings.setNotificationsEnabled(true);
    }

  }

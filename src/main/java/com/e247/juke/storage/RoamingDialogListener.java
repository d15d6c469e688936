package com.e247.juke.storage;

import com.e247.juke.ApplicationController;
import com.e247.juke.gui.ConfirmListener;

  /**
   * Declining logs out. Accepting turns on the notifications setting, after which isRoaming returns
   * false, so the notice is not raised again.
   */
  class RoamingDialogListener implements ConfirmListener {

    final NetworkMonitorImpl owner;

    RoamingDialogListener(NetworkMonitorImpl owner) {
      this.owner = owner;
    }

    @Override
    public void onDecline() {
      ApplicationController.getInstance().logout();
    }

    @Override
    public void onAccept() {
      owner.settings.setNotificationsEnabled(true);
    }

  }

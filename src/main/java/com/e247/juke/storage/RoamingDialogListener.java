package com.e247.juke.storage;

import com.e247.juke.ApplicationController;
import com.e247.juke.gui.ConfirmListener;

  /**
   * Declining logs out. Accepting turns on the roaming-allowed setting (key "allowedRoaming"). Note
   * that isRoaming checks the offline-mode flag, not this setting.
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
      owner.settings.setRoamingAllowed(true);
    }

  }

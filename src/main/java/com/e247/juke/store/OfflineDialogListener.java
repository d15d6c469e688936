/*
 * Handed by OfflineModeChecker.showExpiredDialog to the confirm dialog it raises once an offline
 * login expires; the two callbacks route to different controller logout methods.
 */
package com.e247.juke.store;

import com.e247.juke.ApplicationController;
import com.e247.juke.gui.ConfirmListener;

/**
 * Both buttons log out: declining calls logout(), accepting calls logoutUser().
 */
class OfflineDialogListener implements ConfirmListener {
    final OfflineModeChecker owner;

    OfflineDialogListener(OfflineModeChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onDecline() {
        ApplicationController.getInstance().logout();
    }

    @Override
    public void onAccept() {
        ApplicationController.getInstance().logoutUser();
    }
}

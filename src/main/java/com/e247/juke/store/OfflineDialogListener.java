package com.e247.juke.store;

import com.e247.juke.ApplicationController;
import com.e247.juke.gui.ConfirmListener;

/**
 * Both buttons log out: confirm calls logout(), cancel calls logoutUser().
 */
class OfflineDialogListener implements ConfirmListener {
    final OfflineModeChecker owner;

    OfflineDialogListener(OfflineModeChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        ApplicationController.getInstance().logout();
    }

    @Override
    public void onCancel() {
        ApplicationController.getInstance().logoutUser();
    }
}

/*
 * Reacts to the choice made in the server-status dialog, using the ServerStatus that caused it and
 * the resources that hold a fallback store address.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.e247.text.StringUtils;
import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.api.ServerState;
import com.e247.juke.api.ServerStatus;
import com.e247.juke.gui.ConfirmListener;

/**
 * Handles the version dialog. Declining logs out when the state is DEPRECATED and continues
 * otherwise. Accepting opens the store page and closes the activity.
 */
class UpdateDialogListener implements ConfirmListener {
    final ServerStatus versionInfo;
    final Resources resources;
    final LoginActivity activity;

    UpdateDialogListener(LoginActivity activity, ServerStatus versionInfo,
                                Resources resources) {
        this.activity = activity;
        this.versionInfo = versionInfo;
        this.resources = resources;
    }

    @Override
    public void onDecline() {
        // Only the DEPRECATED state forces a logout on decline, and any other state lets the login
        // continue.
        if (versionInfo.state == ServerState.DEPRECATED) {
            ApplicationController.getInstance().logout();
        } else {
            activity.startLogin();
        }
    }

    @Override
    public void onAccept() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A non-blank status message is used as the address to open, and a blank one falls back to
        // the store URI resource.
        String messageUrl = !StringUtils.isBlank(versionInfo.message) ?
                versionInfo.message : resources.getString(JukeResources.juke_market_uri);
        intent.setData(Uri.parse(messageUrl));
        activity.startActivity(intent);
        // The activity finishes after handing off to the viewer, so the login does not continue.
        activity.finish();
    }
}

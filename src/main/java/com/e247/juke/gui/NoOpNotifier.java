/*
 * Implements every Notifier method with an empty body, so code holding Notifier.NO_OP can call it
 * with no visible effect and no null checks.
 */
package com.e247.juke.gui;

import android.content.Context;

/**
 * A notifier that does nothing.
 */
final class NoOpNotifier implements Notifier {
    @Override public void showToast(int messageId) {}

    @Override
    public void cancelNotification(int id) {

    }

    @Override
    public void showDialog(CharSequence message) {

    }

    /**
     * The listener is never called, so neither accept nor decline runs.
     */
    @Override
    public void showConfirmDialog(Context context, String title, String message, String okText, String cancelText, ConfirmListener listener) {

    }

    @Override
    public void showNotification(int id) {

    }

    @Override
    public void showDialog(Context context, CharSequence title, CharSequence message) {

    }
}

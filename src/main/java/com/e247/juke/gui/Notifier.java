package com.e247.juke.gui;

import android.content.Context;

/**
 * Provides a way to show visual cues to a user about events that have occurred.
 */
public interface Notifier {
    /**
     * Shared instance for callers that need a Notifier but should show nothing.
     */
    public static final Notifier NO_OP = new NoOpNotifier();

    void showConfirmDialog(Context context, String title, String message, String okText, String cancelText, ConfirmListener listener);

    void showDialog(Context context, CharSequence title, CharSequence message);

    void showToast(int messageId);

    void showDialog(CharSequence message);

    /**
     * Ids are used both to cancel and to show, so the same id must be used for both.
     */
    void cancelNotification(int notificationId);

    void showNotification(int notificationId);
}

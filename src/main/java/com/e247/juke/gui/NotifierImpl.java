/*
 * Shows toasts, alert dialogs and status-bar notifications for the app. The last toast is
 * remembered so each new one cancels the previous one. Dialog methods without a Context resolve
 * one by walking from BaseActivity.getCurrent() to its top-level parent. Keyed confirm dialogs are
 * tracked by id in a static map, so one id shows at most one dialog at a time, and they are
 * skipped on the login-related activities. Failures when showing toasts, dialogs or notifications
 * are logged rather than thrown, except in showLoginNotification.
 */
package com.e247.juke.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.Toast;

import com.e247.util.log.Logger;
import com.e247.text.StringUtils;
import com.e247.juke.DrawableResources;
import com.e247.juke.JukeResources;
import com.e247.juke.gui.activities.BaseActivity;
import com.e247.juke.gui.activities.LoginActivity;
import com.e247.juke.gui.activities.LoginFormActivity;
import com.e247.juke.gui.activities.WelcomeActivity;

import java.util.Arrays;
import java.util.List;

public class NotifierImpl implements Notifier {

// ------------------------------ FIELDS ------------------------------

  private static SparseArray<AlertDialog> dialogsById = new SparseArray<AlertDialog>();
  /**
   * Keyed dialogs are suppressed when the context's exact class is in this list; subclasses do not
   * match.
   */
  private static final List<Class<? extends BaseActivity>> DEFAULT_NO_DIALOG_ACTIVITIES
      = Arrays.asList(WelcomeActivity.class, LoginActivity.class, LoginFormActivity.class);
  private static List<Class<? extends BaseActivity>> noDialogActivities = DEFAULT_NO_DIALOG_ACTIVITIES;
  /**
   * Shared by all dialogs; it consumes every key outside the D-pad range, including Back, so only
   * the buttons close them.
   */
  private static DialogInterface.OnKeyListener dialogKeyListener = new DialogKeyListener();

  private Context context;
  private Toast currentToast;

  public NotifierImpl(Context context) {
    this.context = context;
  }

// -------------------------- OTHER METHODS --------------------------

  @Override
  public void showToast(int messageId) {
    // Cancelling first keeps long toasts from queueing behind each other.
    cancelToast();
    Toast toast = Toast.makeText(context, messageId, Toast.LENGTH_LONG);
    try {
      toast.show();
    }
    catch (Exception x) {
      Logger.errorWithCause("NotifierImpl", "Failed to show toast", x);
    }
    // Stored even when show failed, so the next call still tries to cancel it.
    currentToast = toast;
  }

  public void showToast(String message) {
    cancelToast();
    Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
    try {
      toast.show();
    }
    catch (Exception x) {
      Logger.errorWithCause("NotifierImpl", "Failed to show toast", x);
    }
    currentToast = toast;
  }

  public void cancelToast() {
    if (currentToast != null) {
      try {
        currentToast.cancel();
        // Cleared only after a successful cancel; if cancel throws, the reference stays set.
        currentToast = null;
      } catch (Exception x) {
        // nothing to do
      }
    }
  }

  public void showConfirmDialog(String title, String message, String okText, String cancelText, ConfirmListener listener) {
    showConfirmDialog(currentContext(), title, message, okText, cancelText, listener);
  }

  public void showKeyedConfirmDialog(String title, int dialogId, String message, String okText, String cancelText, ConfirmListener listener) {
    showKeyedConfirmDialog(currentContext(), title, dialogId, message, okText, cancelText, listener);
  }

  @Override
  public void showConfirmDialog(Context context, String title, String message, String okText, String cancelText, ConfirmListener listener) {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
    // Non-cancelable together with the key listener, so only the buttons close the dialog.
    dialogBuilder.setCancelable(false);
    dialogBuilder.setOnKeyListener(dialogKeyListener);
    if (!StringUtils.isEmpty(title)) {
      dialogBuilder.setTitle(title);
    }
    if (!StringUtils.isEmpty(message)) {
      dialogBuilder.setMessage(message);
    }
    // A button is added only for non-empty text, so the listener method for an omitted button is
    // never called.
    if (!StringUtils.isEmpty(okText)) {
      dialogBuilder.setPositiveButton(okText, new PositiveClickListener(this, listener));
    }
    if (!StringUtils.isEmpty(cancelText)) {
      dialogBuilder.setNegativeButton(cancelText, new NegativeClickListener(this, listener));
    }
    // Show the dialog.
    AlertDialog dialog = dialogBuilder.create();
    dialog.setIcon(android.R.drawable.ic_dialog_alert);
    try {
      dialog.show();
    }
    catch (Exception x) {
      Logger.errorWithCause("NotifierImpl", "Failed to show dialog", x);
    }
  }

  @Override
  public void showDialog(CharSequence message) {
    showDialog(currentContext(), message);
  }

  public void showDialog(Context context, CharSequence message) {
    showDialog(context, null, message);
  }

  public void showDialog(CharSequence title, CharSequence message) {
    showDialog(currentContext(), title, message);
  }

  @Override
  public void showDialog(Context context, CharSequence title, CharSequence message) {
    String okText = context.getString(JukeResources.close);
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
        .setMessage(message).setCancelable(false)
        .setPositiveButton(okText, new DismissClickListener(this))
        .setOnKeyListener(dialogKeyListener);
    // The two-argument overloads pass a null title, which leaves the dialog untitled.
    if (title != null) {
      dialogBuilder.setTitle(title);
    }
    // Show the dialog.
    AlertDialog dialog = dialogBuilder.create();
    dialog.setIcon(android.R.drawable.ic_dialog_alert);
    try {
      dialog.show();
    }
    catch (Exception x) {
      Logger.errorWithCause("NotifierImpl", "Failed to show dialog", x);
    }
  }

  public void showKeyedConfirmDialog(Context context, String title, int dialogId, String message, String okText, String cancelText, ConfirmListener listener) {
    if (noDialogActivities.contains(context.getClass())) {
      return;
    }
    // Returns if a dialog with this id is still on screen; a dismissed one stays in the map but is
    // no longer showing, so it gets replaced.
    AlertDialog alertDialog = dialogsById.get(dialogId);
    if (alertDialog != null && alertDialog.isShowing()) {
      return;
    }
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
    dialogBuilder.setCancelable(false);
    dialogBuilder.setOnKeyListener(dialogKeyListener);
    if (!StringUtils.isEmpty(title)) {
      dialogBuilder.setTitle(title);
    }
    if (!StringUtils.isEmpty(message)) {
      dialogBuilder.setMessage(message);
    }
    if (!StringUtils.isEmpty(okText)) {
      dialogBuilder.setPositiveButton(okText, new ConfirmClickListener(this, listener));
    }
    if (!StringUtils.isEmpty(cancelText)) {
      dialogBuilder.setNegativeButton(cancelText, new CancelClickListener(this, listener));
    }
    // Create and show the dialog.
    AlertDialog dialog = dialogBuilder.create();
    dialog.setIcon(android.R.drawable.ic_dialog_alert);
    // Stored before show, so a dialog whose show fails is still recorded; it is not showing, so
    // the next call with this id builds a new one.
    dialogsById.put(dialogId, dialog);
    // Dialog cannot be cancelled by Back button.
    dialog.setCancelable(false);
    // Dialog may not be dismissed by tapping outside of it.
    dialog.setCanceledOnTouchOutside(false);
    // Show it.
    try {
      dialog.show();
    }
    catch (Exception x) {
      Logger.errorWithCause("NotifierImpl", "Failed to show dialog", x);
    }
  }

  @Override
  public void showNotification(int messageId) {
    Logger.debug("NotifierImpl", "Notification start: " + messageId);
    try {
      NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      String title = context.getString(JukeResources.app_name);
      String message = context.getString(messageId);
      Notification notification = new Notification(DrawableResources.notification_icon, message, System.currentTimeMillis());
      // defaults = 0 turns off default sound, vibration and lights. The second setLatestEventInfo
      // replaces the first call's content with one that carries a PendingIntent wrapping an empty
      // Intent.
      notification.setLatestEventInfo(context, title, message, null);
      notification.defaults = 0;
      PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(), 0);
      notification.setLatestEventInfo(context, title, message, intent);
      // The message id doubles as the notification id, so showing it again replaces the entry and
      // cancelNotification with the same id removes it.
      notificationManager.notify(messageId, notification);
    } catch (Exception x) {
      Logger.errorWithCause("NotifierImpl", "Notification failed", x);
    }
  }

  @Override
  public void cancelNotification(int messageId) {
    Logger.debug("NotifierImpl", "Notification end: " + messageId);
    try {
      NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.cancel(messageId);
    } catch (Exception x) {
      Logger.errorWithCause("NotifierImpl", "Notification failed", x);
    }
  }

  private static Context currentContext() {
    Activity current = BaseActivity.getCurrent();
    // Climbs to the top-level activity so dialogs are built on the activity that hosts any
    // embedded child.
    while (current.getParent() != null) {
      current = current.getParent();
    }
    return current;
  }

  public void showLoginNotification(int messageId) {
    // Unlike showNotification, this method has no try block, so exceptions reach the caller.
    NotificationManager notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    String title = this.context.getString(JukeResources.app_name);
    String message = this.context.getString(messageId);
    // Construct the notification.
    Activity currentActivity = BaseActivity.getCurrent();
    if (currentActivity.getParent() != null) {
      currentActivity.getParent();
    }
    // Tapping the notification opens LoginActivity as a launcher entry, and FLAG_AUTO_CANCEL
    // removes the notification after the tap.
    Intent intent = new Intent(this.context, LoginActivity.class);
    intent.setAction(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, intent, 0);
    // A null ticker text means no text scrolls in the status bar when it appears.
    Notification notification = new Notification(DrawableResources.notification_icon, null, System.currentTimeMillis());
    notification.setLatestEventInfo(this.context, title, message, contentIntent);
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    // Show the notification.
    notificationManager.notify(messageId, notification);
  }
}

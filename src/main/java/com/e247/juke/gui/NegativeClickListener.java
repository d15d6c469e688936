package com.e247.juke.gui;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
  final NotifierImpl notifier;
  final ConfirmListener callback;

  NegativeClickListener(NotifierImpl notifier, ConfirmListener callback) {
    this.notifier = notifier;
    this.callback = callback;
  }

  @Override public void onClick(DialogInterface dialog, int whichButton) {
    // The listeners hold the declining action in onDecline; the notifier reference is not used
    // here.
    callback.onDecline();
  }
}

package com.e247.juke.gui;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
  final NotifierImpl notifier;
  final ConfirmListener callback;

  PositiveClickListener(NotifierImpl notifier, ConfirmListener callback) {
    this.notifier = notifier;
    this.callback = callback;
  }

  @Override public void onClick(DialogInterface dialog, int whichButton) {
    // The listeners hold the accepting action in onAccept, so the positive button calls it; the
    // notifier reference is stored but not used here.
    callback.onAccept();
  }
}

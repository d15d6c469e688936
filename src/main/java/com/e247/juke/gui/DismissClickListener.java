/*
 * Click handler whose onClick is empty, so the button's only effect is the dialog's own dismissal.
 */
package com.e247.juke.gui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
  final NotifierImpl notifier;

  DismissClickListener(NotifierImpl notifier) {
    this.notifier = notifier;
  }

  @Override public void onClick(DialogInterface dialog, int whichButton) {}
}

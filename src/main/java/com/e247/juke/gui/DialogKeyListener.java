package com.e247.juke.gui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Consumes every key except the D-pad keys, which are passed on to the dialog. */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
  @Override 
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Returns true, which consumes the key, for everything outside the D-pad range.
    return keyCode < KeyEvent.KEYCODE_DPAD_UP || keyCode > KeyEvent.KEYCODE_DPAD_CENTER;
  }
}

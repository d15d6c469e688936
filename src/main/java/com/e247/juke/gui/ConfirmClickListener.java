package com.e247.juke.gui;

import android.content.DialogInterface;

/**
 * Confirm button click listener.
 * 
 * 
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

	final ConfirmListener listener;
	/**
	 * Kept alongside the listener but not used in onClick.
	 */
	final NotifierImpl notifier;

	ConfirmClickListener(NotifierImpl notifierImpl, ConfirmListener listener) {
		this.notifier = notifierImpl;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is ignored; any click on this button accepts (onAccept).
		listener.onAccept();
	}
}

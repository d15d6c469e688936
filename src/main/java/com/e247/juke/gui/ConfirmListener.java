package com.e247.juke.gui;

/**
 * Listener for callback on confirming
 * 
 * 
 */
public interface ConfirmListener {
	/**
	 * Called when the user accepts.
	 */
	public void onConfirm();
	/**
	 * Called when the user declines.
	 */
	public void onCancel();
}

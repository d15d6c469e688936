package com.e247.juke.gui;

/**
 * Listener for callback on confirming
 * 
 * 
 */
public interface ConfirmListener {
	/**
	 * Called when the user declines (the negative button).
	 */
	public void onDecline();
	/**
	 * Called when the user accepts (the positive button).
	 */
	public void onAccept();
}

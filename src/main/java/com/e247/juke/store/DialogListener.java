package com.e247.juke.store;

/**
 * Callbacks for a two-choice dialog; which one fires depends on the button pressed.
 */
public interface DialogListener {
    void onPositive();

    void onNegative();
}

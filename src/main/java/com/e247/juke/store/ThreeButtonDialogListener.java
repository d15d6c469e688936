package com.e247.juke.store;

/**
 * Adds a neutral choice and a dismissal path to the positive and negative callbacks.
 */
public interface ThreeButtonDialogListener extends DialogListener {
    void onNeutral();

    void onCancel();
}

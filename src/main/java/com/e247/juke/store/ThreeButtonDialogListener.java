package com.e247.juke.store;

/**
 * Adds callbacks for the start of each page load and for the end of paging.
 */
public interface ThreeButtonDialogListener extends DialogListener {
    void onLoadStarted();

    void onEndReached();
}

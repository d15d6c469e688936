package com.e247.juke.store;

/**
 * Loading-state callbacks: one when a refresh starts, one when loaded results arrive.
 */
public interface DialogListener {
    void onRefreshStarted();

    void onLoaded();
}

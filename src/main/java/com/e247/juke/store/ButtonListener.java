/*
 * Marker interface that gathers the refresh, load-start, loaded and end-reached callbacks under
 * one name.
 */
package com.e247.juke.store;

public interface ButtonListener extends ThreeButtonDialogListener {
}

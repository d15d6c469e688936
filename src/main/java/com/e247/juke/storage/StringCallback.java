package com.e247.juke.storage;

/**
 * Interface for a callback with a string value.
 */
public interface StringCallback {
    /**
     * Passes a string value into the callback object.
     *
     * @param value
     *          The value at the time of invocation.
     */
    void onValue(String value);
}

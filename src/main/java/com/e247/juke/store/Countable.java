package com.e247.juke.store;

/**
 * Implemented by stored records; count() reports how many rows back the object, and zero means
 * nothing is stored.
 */
public interface Countable {
    int count();
}

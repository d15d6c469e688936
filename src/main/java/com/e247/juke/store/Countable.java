package com.e247.juke.store;

/**
 * Implemented by stored records; getId() returns the row id (the "_id" column), and zero means
 * nothing is stored.
 */
public interface Countable {
    int getId();
}

/*
 * Marker interface adding nothing to Countable, so implementers expose only the stored row id.
 */
package com.e247.juke.store;

public interface CountableItem extends Countable {
}

package com.e247.juke.storage;

/**
 * Range of integers.
 */
public class IntRange {

  /**
   * The start value.
   */
  public int start;

  /**
   * The end value.
   */
  public int end;

  /**
   * Creates an integer range.
   *
   * @param start
   *          The start value.
   * @param end
   *          The end value.
   */
  public IntRange(int start, int end) {
    // No ordering between start and end is enforced.
    this.start = start;
    this.end = end;
  }

}

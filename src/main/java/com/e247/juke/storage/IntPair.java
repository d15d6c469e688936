package com.e247.juke.storage;

/**
 * An entry of two int values.
 */
public class IntPair {

  /**
   * The first number.
   */
  public int row;

  /**
   * The second number.
   */
  public int column;

  /**
   * Sets the two number fields from the constructor.
   *
   * @param row
   *      First number.
   * @param column
   *      Second number.
   */
  public IntPair(int row, int column) {
    // Values are stored as given, with no range check.
    this.row = row;
    this.column = column;
  }

}

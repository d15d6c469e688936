/*
 * Stages of the top-sales parser; CHILDPARSER covers any active track or album child.
 */
package com.e247.juke.parser;

enum TopSalesParserState {
  START,
  TOPSALES,
  CHILDPARSER,
  FINISHED
}

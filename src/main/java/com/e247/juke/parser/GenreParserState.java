/*
 * Stages of the single-genre parser: before the genre element, inside it, and after it closes.
 */
package com.e247.juke.parser;

enum GenreParserState {
  START,
  GENRE,
  FINISHED
}

/*
 * Stages for a genres parser, running from START through GENRES, GENRE and CHILDPARSER to
 * FINISHED.
 */
package com.e247.juke.parser;

enum GenresParserState {
  START,
  GENRES,
  GENRE,
  CHILDPARSER,
  FINISHED
}

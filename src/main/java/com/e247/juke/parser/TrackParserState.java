/*
 * Stages of the track parser: one per text field, plus a child-parser stage and a finished stage.
 */
package com.e247.juke.parser;

enum TrackParserState {
  START,
  TRACK,
  TITLE,
  POSITION,
  ARTIST,
  LENGTH,
  CHILDPARSER,
  FINISHED
}

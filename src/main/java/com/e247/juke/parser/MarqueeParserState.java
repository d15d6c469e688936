package com.e247.juke.parser;

/**
 * Parser states. PLAYLISTS is passed through within a single start event on the way to
 * CHILDPARSER.
 */
enum MarqueeParserState {
  START,
  MIXTAPES,
  MARQUEE,
  COMMENT,
  PLAYLISTS,
  CHILDPARSER,
  FINISHED
}

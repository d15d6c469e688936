/*
 * States of ArtistParser, from START through child parsing to FINISHED.
 */
package com.e247.juke.parser;

enum ArtistState {START, ARTIST, NAME, TRACKS, ALBUMS, CHILDPARSER, FINISHED}

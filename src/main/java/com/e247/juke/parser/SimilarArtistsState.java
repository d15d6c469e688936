/*
 * States of SimilarArtistsParser, including delegation to an ArtistParser child.
 */
package com.e247.juke.parser;

enum SimilarArtistsState {START, SIMILARARTIST, ARTIST, CHILDPARSER, FINISHED}

package com.e247.juke.parser;

/**
 * States that can be used for parsing an album.
 */
enum AlbumField {

    /**
     * Shared state names for album parsing, stepped through in order.
     */
    START, 
    ALBUM, 
    TITLE, 
    GENRE, 
    RELEASE, 
    PUBLISH, 
    LENGTH, 
    LABEL, 
    ARTIST, 
    TRACKS, 
    CHILDPARSER, 
    FINISHED;
}

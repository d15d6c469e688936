package com.e247.juke.parser;

/**
 * States that can be used for parsing a search result.
 */
enum SearchState {
    START,
    SEARCH,
    ARTISTSEARCH,
    ALBUMSEARCH,
    TRACKSEARCH,
    CHILDPARSER,
    FINISHED;
}

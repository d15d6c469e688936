package com.e247.juke.parser;

/**
 * States that can be used for parsing a category.
 */
enum CategoryState {
    /**
     * CHILDPARSER means events are forwarded to the child parser.
     */
    START,
    CATEGORY,
    TITLE,
    DESCRIPTION,
    ITEMS,
    CHILDPARSER,
    FINISHED;
}

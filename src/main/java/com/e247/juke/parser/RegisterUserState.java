package com.e247.juke.parser;

/**
 * States that can be used for parsing a register user response.
 */
enum RegisterUserState {
    /**
     * Moves from START to REGISTERUSER to FINISHED, in that order only.
     */
    START, REGISTERUSER, FINISHED;
}

/*
 * Public states START, MS247, COMMENT, CHILDPARSER and FINISHED for a response state machine.
 */
package com.e247.juke.parser;

public enum ResponseState {START, MS247, COMMENT, CHILDPARSER, FINISHED}

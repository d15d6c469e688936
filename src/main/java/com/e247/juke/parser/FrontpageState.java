package com.e247.juke.parser;

/**
 * States of the frontpage SAX state machine.
 */
enum FrontpageState {
	START,
	FRONTPAGE,
	CHILDPARSER,
	FINISHED
}

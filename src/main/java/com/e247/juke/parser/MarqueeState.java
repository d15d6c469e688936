package com.e247.juke.parser;

/**
 * States of the marquee SAX state machine.
 */
enum MarqueeState {
	START,
	MARQUEE,
	COMMENT,
	CATEGORY,
	TITLE,
	DESCRIPTION,
	ITEMS,
	CHILDPARSER,
	FINISHED
}

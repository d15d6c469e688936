/*
 * Phases of UpdateMyJukeParser, one per child element being read.
 */
package com.e247.juke.parser;

enum UpdateMyJukeState
{
	START,
	UPDATEMYJUKE,
	ERROR,
	MODIFIED,
	OLD_MODIFIED,
	FINISHED
}

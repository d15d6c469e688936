/*
 * Phases of MyJukeParser, from before the root element to finished.
 */
package com.e247.juke.parser;

enum MyJukeState 
{
	START,
	MYJUKE,
	ITEMS,
	CHILDPARSER, 
	FINISHED
}

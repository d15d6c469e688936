/*
 * Phases of PlaylistParser: one state per text field, plus child delegation.
 */
package com.e247.juke.parser;

enum PlaylistState 
{
	START,
	PLAYLIST,
	MODIFIED, 
	TITLE, 
	DESCRIPTION,
	PUBLIC,
	OWNER,
	EDITOR,
	ITEMS,
	CHILDPARSER, 
	FINISHED
}

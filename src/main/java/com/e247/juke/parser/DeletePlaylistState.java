/*
 * States of the delete-playlist parser, from before its root element to after it closes.
 */
package com.e247.juke.parser;

enum DeletePlaylistState {
	START,
	DELETEPLAYLIST,
	ERROR,
	FINISHED
}

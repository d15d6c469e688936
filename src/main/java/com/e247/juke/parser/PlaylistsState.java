/*
 * Phases of PlaylistsParser: before the root, inside it, delegating, finished.
 */
package com.e247.juke.parser;

enum PlaylistsState 
{
	START,
	PLAYLISTS,
	CHILDPARSER,
	FINISHED
}

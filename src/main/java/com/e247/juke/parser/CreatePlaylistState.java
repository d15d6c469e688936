/*
 * States of CreatePlaylistParser across the createPlaylist and error elements.
 */
package com.e247.juke.parser;

enum CreatePlaylistState {START, CREATEPLAYLIST, ERROR, FINISHED}

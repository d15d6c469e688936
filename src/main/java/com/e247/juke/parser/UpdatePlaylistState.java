/*
 * States of UpdatePlaylistParser across the updatePlaylist and error elements.
 */
package com.e247.juke.parser;

enum UpdatePlaylistState {START, CREATEPLAYLIST, ERROR, FINISHED}

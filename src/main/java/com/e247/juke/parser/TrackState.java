/*
 * States of TrackParser2: one per simple field, plus artist and child-parser states.
 */
package com.e247.juke.parser;

enum TrackState {START, TRACK, TITLE, POSITION, LENGTH, 
				  LABEL, RELEASE, PUBLISH, GENRE, ARTIST, 
				  CHILDPARSER, FINISHED}

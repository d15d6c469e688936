/*
 * States of CheckMyJukeParser while reading the checkMyJuke and updated elements.
 */
package com.e247.juke.parser;

enum CheckMyJukeState {START, CHECKMYJUKE, UPDATED, FINISHED}

/*
 * States of AutocompleteParser as it descends autocomplete, items, then finishes.
 */
package com.e247.juke.parser;

enum AutocompleteState {START, AUTOCOMPLETE, ITEMS, FINISHED}

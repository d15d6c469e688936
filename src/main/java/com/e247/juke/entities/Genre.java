package com.e247.juke.entities;

/**
 * A genre as the genre parser builds it.
 */
public class Genre extends Column {
}

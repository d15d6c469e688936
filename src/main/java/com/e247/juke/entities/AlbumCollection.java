package com.e247.juke.entities;

/**
 * The new releases of a genre: a list of albums.
 */
public class AlbumCollection extends MediaCollection {
}

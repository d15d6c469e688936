/*
 * Three choices a navigation step can take: next, previous or none.
 */
package com.e247.juke.gui.navigation;

public enum Direction
{
    NEXT,
    PREVIOUS,
    NONE
}

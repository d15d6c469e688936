/*
 * Supplies a number that LibraryMenuItem shows as a count suffix after a menu title.
 */
package com.e247.juke.gui.activities.library;

interface LibraryCountSource2 {
   int getCount();
}

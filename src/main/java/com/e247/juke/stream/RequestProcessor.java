/*
 * Represents work started for one accepted connection; RequestHandler meets it through
 * Thread.start.
 */
package com.e247.juke.stream;

interface RequestProcessor {
    void start();
}

/*
 * States of RegisterPlaycountParser across the regPlaycount and error elements.
 */
package com.e247.juke.parser;

enum RegisterPlaycountState {START, REGISTERPLAYCOUNT, ERROR, FINISHED}

/*
 * States of DateParser: start, inside the date, one per field, finished.
 */
package com.e247.juke.parser;

enum DateState {START, DATE, DAY, MONTH, YEAR, FINISHED}

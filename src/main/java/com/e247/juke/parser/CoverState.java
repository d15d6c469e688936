/*
 * States of CoverParser: one per image size, plus start, cover and finished.
 */
package com.e247.juke.parser;

enum CoverState {START, COVER, BIG, MEDIUM, SMALL, C320, C640, FINISHED}

/*
 * Phases of NewReleasesParser, from before the root element to finished.
 */
package com.e247.juke.parser;

enum NewReleasesState
{
	START,
	NEWRELEASES,
	CATEGORY,
	ITEMS,
	CHILDPARSER,
	FINISHED
}

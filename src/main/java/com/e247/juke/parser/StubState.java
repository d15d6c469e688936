/*
 * Phases of StubParser, one state per URL element being read.
 */
package com.e247.juke.parser;

enum StubState
{
	START,
	STUB,
	BASEURL,
	BASEURLSECURE,
	FINISHED
}

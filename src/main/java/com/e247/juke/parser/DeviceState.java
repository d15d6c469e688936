/*
 * States of the device parser: before, inside and after the device element.
 */
package com.e247.juke.parser;

enum DeviceState {
	START,
	DEVICE,
	FINISHED
}

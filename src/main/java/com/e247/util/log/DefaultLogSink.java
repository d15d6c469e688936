/*
 * Empty LogSink implementation; Logger installs an instance when its class loads.
 */
package com.e247.util.log;

public class DefaultLogSink implements LogSink {
}

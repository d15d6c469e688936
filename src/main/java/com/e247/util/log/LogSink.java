/*
 * Interface without methods, the type Logger keeps as its sink.
 */
package com.e247.util.log;

public interface LogSink {
}

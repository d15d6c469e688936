/*
 * Readable, closeable track data with a known content length, usable directly or as an
 * InputStream.
 */
package com.e247.juke.stream;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface TrackStream extends Closeable
{
    InputStream asInputStream();

    int available();

    long getContentLength();

    int read() throws IOException;

    int read(byte[] byteArray, int offset, int count) throws IOException;

    long skip(long count) throws IOException;
}

package com.e247.juke.storage;

import java.io.InputStream;

/**
 * A binary stream with a length attribute.
 */
public class SizedStream {

  /**
   * The byte stream.
   */
  private InputStream stream;

  /**
   * The byte length.
   */
  private long length;

  /**
   * Constructor for a new sized stream.
   *
   * @param stream
   *          The byte stream.
   * @param bytes
   *          The length of the stream.
   */
  public SizedStream(InputStream stream, long bytes) {
    this.stream = stream;
    // The length is taken as given and is not checked against the stream.
    length = bytes;
  }

  /**
   * Gets the length of the byte stream.
   *
   * @return The stream byte length.
   */
  public long getLength() {
    return length;
  }

  /**
   * Gets the byte stream.
   *
   * @return The byte stream.
   */
  public InputStream getStream() {
    return stream;
  }

}

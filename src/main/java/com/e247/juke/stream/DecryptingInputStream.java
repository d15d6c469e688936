/*
 * Wraps a TrackStream and decrypts bytes in place as bulk reads return them; every other call is
 * forwarded to the source unchanged. read() and skip() bypass the decryptor, so the bytes they
 * consume do not advance its keystream.
 */
package com.e247.juke.stream;

import com.e247.juke.crypto.Decryptor;

import java.io.IOException;
import java.io.InputStream;

class DecryptingInputStream extends InputStream implements TrackStream {

    private TrackStream source;
    private Decryptor decryptor;

    DecryptingInputStream(TrackStream source, Decryptor decryptor) {
        this.source = source;
        this.decryptor = decryptor;
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public int available() {
        return source.available();
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int numBytesRead = source.read(buffer, byteOffset, byteCount);
        // At end of stream numBytesRead is -1, and it is still passed to decrypt; with Rc4Engine a
        // negative length processes nothing.
        decryptor.decrypt(buffer, byteOffset, numBytesRead);
        return numBytesRead;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return source.skip(byteCount);
    }

    @Override
    public int read() throws IOException {
        return source.read();
    }

    @Override
    public InputStream asInputStream() {
        // Returns itself, so consumers read through the decrypting path.
        return this;
    }

    @Override
    public long getContentLength() {
        return source.getContentLength();
    }
}

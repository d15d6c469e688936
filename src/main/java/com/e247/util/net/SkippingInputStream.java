/*
 * Input stream wrapper whose skip keeps going until n bytes are skipped or the stream ends.
 */
package com.e247.util.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class SkippingInputStream extends FilterInputStream {
    public SkippingInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public long skip(long n) throws IOException {
        long m = 0L;
        while (m < n) {
            long _m = in.skip(n - m);
            // When the inner skip makes no progress, one byte is read instead, and -1 means the
            // stream has ended.
            if (_m == 0L) {
                if (read() < 0) {
                    break;
                } else {
                    _m = 1L;
                }
            }
            m += _m;
        }
        return m;
    }
}

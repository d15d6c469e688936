/*
 * Declares a keyed transform that rewrites byte ranges in place: init sets the key and process
 * applies it.
 */
package com.e247.juke.crypto;

interface DecryptionEngine
{
    void init(boolean flag, byte[] key);

    void process(byte[] buf, int offset, int length);
}

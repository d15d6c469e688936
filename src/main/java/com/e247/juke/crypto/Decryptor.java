/*
 * Declares a decryptor that is keyed from a key string plus a salt, then transforms byte ranges in
 * place.
 */
package com.e247.juke.crypto;

import java.security.InvalidKeyException;

public interface Decryptor
{
    boolean tryInit(String decryptionKey, String keySalt);

    void init(String decryptionKey, String keySalt) throws InvalidKeyException;

    void decrypt(byte[] data, int encStartIndex, int encByteCount);
}

/*
 * Creates Decryptor instances so that callers do not depend on a concrete class.
 */
package com.e247.juke.crypto;

public interface DecryptorFactory {
    Decryptor create();
}

/*
 * Checks that KeyedDecryptor decrypts data that Rc4Engine encrypted with a raw key, given that key
 * wrapped the way serverKey wraps it and the device id from its supplier. A second test covers the
 * refusals: a blank key, a key whose unwrapped text is not hex, and decrypting before any init.
 */
package com.e247.juke.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class KeyedDecryptorTest {
    private static final String DEVICE_ID = "device-1";
    private static final String SALT = "client-secret";

    /** The key as the server sends it: the hex of the track key's hex text, RC4'd with device id + salt. */
    private static String serverKey(String trackKeyHex) {
        byte[] bytes = trackKeyHex.getBytes(StandardCharsets.US_ASCII);
        Rc4Engine engine = new Rc4Engine();
        engine.init(true, (DEVICE_ID + SALT).getBytes());
        // RC4 works in place, so bytes now holds the ciphertext that is hex-encoded below.
        engine.process(bytes, 0, bytes.length);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void decryptsWhatRc4EncryptedWithTheDerivedKey() throws Exception {
        byte[] plain = "a track's audio bytes".getBytes(StandardCharsets.US_ASCII);
        byte[] data = plain.clone();
        Rc4Engine encryptor = new Rc4Engine();
        encryptor.init(true, new byte[] {0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xab});
        encryptor.process(data, 0, data.length);

        Decryptor decryptor = new KeyedDecryptor(new Rc4Engine(), () -> DEVICE_ID);
        // The decryptor must unwrap this to the same key the encryptor used above, or the
        // assertion below fails.
        decryptor.init(serverKey("0123456789ab"), SALT);
        decryptor.decrypt(data, 0, data.length);

        assertArrayEquals(plain, data);
    }

    @Test
    public void refusesBlankKeysAndKeysThatDoNotDecodeAndDecryptBeforeInit() {
        Decryptor decryptor = new KeyedDecryptor(new Rc4Engine(), () -> DEVICE_ID);
        try {
            decryptor.init(" ", SALT);
            fail("blank key accepted");
        } catch (IllegalArgumentException | java.security.InvalidKeyException expected) {
        }
        // tryInit reports this bad key by returning false, where init throws for the blank key
        // above.
        assertFalse(decryptor.tryInit(serverKey("not hex!"), SALT));
        try {
            new KeyedDecryptor(new Rc4Engine(), () -> DEVICE_ID).decrypt(new byte[4], 0, 4);
            fail("decrypt before init accepted");
        } catch (IllegalStateException expected) {
        }
    }
}

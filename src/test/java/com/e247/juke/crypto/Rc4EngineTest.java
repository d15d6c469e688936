/*
 * Runs Rc4Engine over a fixed key and plaintext, compares the ciphertext to the expected bytes,
 * then decrypts it back in place.
 */
package com.e247.juke.crypto;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Rc4EngineTest {
    @Test
    public void encryptsTheKnownVectorAndDecryptsItBack() {
        byte[] data = "Plaintext".getBytes(StandardCharsets.US_ASCII);
        byte[] expected = {(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40, (byte) 0xAF, 0x0A, (byte) 0xD3};

        Rc4Engine engine = new Rc4Engine();
        engine.init(true, "Key".getBytes(StandardCharsets.US_ASCII));
        engine.process(data, 0, data.length);
        assertArrayEquals(expected, data);

        // Re-initialising restarts the keystream, so the same XOR pass restores the plaintext.
        engine.init(false, "Key".getBytes(StandardCharsets.US_ASCII));
        engine.process(data, 0, data.length);
        assertArrayEquals("Plaintext".getBytes(StandardCharsets.US_ASCII), data);
    }
}

/*
 * Runs the RC4 engine over a key string. The engine is keyed by the device UDID, a fixed marker
 * and the salt, joined in that order. RC4 XORs a keystream into the data, so running the same seed
 * over the output restores the input. encrypt takes hex input and returns the transformed bytes as
 * a String. encryptToHex takes plain text and returns uppercase hex.
 */
package com.e247.juke.crypto;

import com.e247.util.log.Logger;
import com.e247.text.HexDecoder;
import com.e247.juke.ApplicationController;

public class Encryptor {
    public static String encrypt(String decryptionKey, String keySalt)
    {
        String deviceId = ApplicationController.getInstance().getUdid();
        // The seed is the device id, then the literal marker, then the salt; changing that order
        // or the marker gives a different keystream.
        String seed = deviceId + new String(new char[] { '<', 'S', 'A', 'L', 'T', '>' }) + keySalt;
        // getBytes with no argument uses the platform default charset.
        byte[] pass = seed.getBytes();

        DecryptionEngine engine = new Rc4Engine();
        // The boolean is passed through, but Rc4Engine ignores it; one keystream serves both
        // directions.
        engine.init(false, pass);

        // The input must be hex text; each pair of digits becomes one byte, which is XORed in
        // place.
        byte[] encryptedBytes = HexDecoder.hexToBytes(decryptionKey);
        engine.process(encryptedBytes, 0, encryptedBytes.length);

        // The transformed bytes are turned back into characters using the default charset.
        String result = new String(encryptedBytes);
        Logger.debug("Encryption", "value processed");
        return result;
    }

    public static String encryptToHex(String decryptionKey, String keySalt)
    {
        String deviceId = ApplicationController.getInstance().getUdid();
        String seed = deviceId + new String(new char[] { '<', 'S', 'A', 'L', 'T', '>' }) + keySalt;
        byte[] pass = seed.getBytes();

        DecryptionEngine engine = new Rc4Engine();
        engine.init(false, pass);

        // Here the input is plain text, not hex, so its default-charset bytes are transformed
        // directly.
        byte[] encryptedBytes = decryptionKey.getBytes();
        engine.process(encryptedBytes, 0, encryptedBytes.length);

        StringBuffer out = new StringBuffer(encryptedBytes.length * 2);
        for (byte b : encryptedBytes)
        {
            // %02X prints each byte as two uppercase hex digits and treats negative values as
            // unsigned, so -1 gives "FF" and 10 gives "0A"; the result is twice the byte count.
            out.append(String.format("%02X", b));
        }
        String result = out.toString();

        Logger.debug("Encryption", "value processed");
        return result;
    }
}

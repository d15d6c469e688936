/*
 * Unwraps a content key, then decrypts data in place with one shared engine. init first keys the
 * engine with the device id plus the salt and runs it over the hex-decoded key argument, which
 * yields a hex string. It then decodes that string and re-keys the engine with the resulting
 * bytes. decrypt feeds ranges through the engine's running keystream and refuses to run while no
 * key is set. Derivation and decryption share one engine, so every init restarts the keystream.
 */
package com.e247.juke.crypto;

import com.e247.util.log.Logger;
import com.e247.text.HexDecoder;
import com.e247.text.StringUtils;

import java.security.InvalidKeyException;

class KeyedDecryptor implements Decryptor {
    /**
     * Holds the unwrapped key string; decrypt treats a blank value as not initialised.
     */
    private String key;
    private DecryptionEngine engine;
    private DeviceIdProvider deviceIdProvider;
    private String deviceId;

    public KeyedDecryptor(DecryptionEngine decryptionEngine, DeviceIdProvider deviceIdProvider) {
        if (decryptionEngine == null) {
            throw new IllegalArgumentException("DecryptionEngine missing.");
        }

        if (deviceIdProvider == null) {
            throw new IllegalArgumentException("DeviceIdProvider missing.");
        }

        engine = decryptionEngine;
        this.deviceIdProvider = deviceIdProvider;
        // The id is read once here, so later changes to it do not affect this instance.
        deviceId = this.deviceIdProvider.getDeviceId();
    }

    @Override
    public boolean tryInit(String decryptionKey, String keySalt) {
        boolean success = false;

        // A blank key or salt raises an exception instead of returning false.
        if (StringUtils.isBlank(decryptionKey) || StringUtils.isBlank(keySalt)) {
            throw new IllegalArgumentException("Invalid argument in the decryptor init method.");
        }

        try {
            key = deriveKey(decryptionKey, keySalt);
            // The decode only proves that the unwrapped string is valid hex; the bytes are
            // discarded and the engine is not re-keyed with them.
            HexDecoder.hexToBytes(key);
            success = true;
        } catch (Exception ignored) {
            // A key that cannot be derived or decoded just makes the check fail.
        }

        return success;
    }

    public void init(String decryptionKey, String keySalt) throws InvalidKeyException {
        if (StringUtils.isBlank(decryptionKey) || StringUtils.isBlank(keySalt)) {
            throw new IllegalArgumentException("Invalid argument in the decryptor init method.");
        }

        try {
            // deriveKey re-keys the shared engine, so the engine.init below must follow it to
            // replace that state with the final key.
            key = deriveKey(decryptionKey, keySalt);
            // The unwrapped key must itself be hex text; for example "0A1B" gives key bytes {0x0A,
            // 0x1B}.
            byte[] keyBytes = HexDecoder.hexToBytes(key);
            engine.init(false, keyBytes);
        } catch (Exception e) {
            // Any failure, such as malformed hex, surfaces as InvalidKeyException with the
            // original cause attached.
            throw new InvalidKeyException(e);
        }
    }

    public void decrypt(byte[] data, int encStartIndex, int encByteCount) {
        if (StringUtils.isBlank(key)) {
            IllegalStateException e = new IllegalStateException("Init method must be called before decrypt.");
            Logger.errorWithCause("Decryptor", "Init was not called before decrypt.", e);
            throw e;
        }

        // The engine's keystream position carries over between calls, so ranges must arrive in
        // stream order with no gaps or repeats.
        engine.process(data, encStartIndex, encByteCount);
    }

    private String deriveKey(String decryptionKey, String keySalt) {
        // No marker sits between the device id and the salt here, unlike the seed built in
        // Encryptor.
        String seed = deviceId + keySalt;
        engine.init(false, seed.getBytes());

        byte[] decryptionKeyBytes = HexDecoder.hexToBytes(decryptionKey);

        engine.process(decryptionKeyBytes, 0, decryptionKeyBytes.length);

        // The bytes are decoded with the default charset before being returned as the key text.
        return new String(decryptionKeyBytes);
    }
}

/*
 * Each call builds a new KeyedDecryptor with its own RC4 engine and the application's device-id
 * provider.
 */
package com.e247.juke.crypto;

public class DefaultDecryptorFactory implements DecryptorFactory {
    @Override
    public Decryptor create() {
        DecryptionEngine engine = new Rc4Engine();
        DeviceIdProvider deviceIdProvider = new AppDeviceIdProvider();

        return new KeyedDecryptor(engine, deviceIdProvider);
    }
}

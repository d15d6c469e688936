/*
 * Implements RC4. keySchedule permutes a 256-byte state using the key, and process draws keystream
 * bytes from that state and XORs them into the buffer. index and offset persist across process
 * calls, so successive calls continue one keystream. init resets both of them, and init must run
 * before process because the state array is created there.
 */
package com.e247.juke.crypto;

class Rc4Engine implements DecryptionEngine {
    private byte[] key;
    private byte[] state;
    private int index;
    private int offset;

    @Override
    public void init(boolean forEncryption, byte[] key) {
        if (key == null) {
            throw new IllegalArgumentException("Invalid key passed to the decryption engine.");
        }

        keySchedule(key);
    }

    @Override
    public void process(byte[] buf, int offset, int length) {
        // offset + length must not exceed the buffer; a zero or negative length processes nothing.
        if (offset + length > buf.length) {
            throw new IllegalArgumentException("Buffer too short");
        }

        for (int n = 0; n < length; n++) {
            // Masking with 255 keeps the index in 0..255, so 255 + 1 wraps to 0.
            index = 255 & (index + 1);
            // State bytes are signed, so the sum can go negative; masking still maps it into
            // range, for example 0 + (-1) = -1, and -1 & 255 = 255.
            this.offset = 255 & (this.offset + state[index]);

            byte tmp = state[index];
            state[index] = state[this.offset];
            state[this.offset] = tmp;

            // The keystream byte is the state entry at (S[index] + S[offset]) mod 256, XORed into
            // the buffer in place.
            buf[n + offset] = (byte) (buf[n + offset] ^ state[255 & (state[index] + state[this.offset])]);
        }
    }

    private void keySchedule(byte[] key) {
        int i;
        int j;
        this.key = key;
        index = offset = j = i = 0;

        // The array is reused across inits and fully refilled below.
        if (state == null)
        {
            state = new byte[256];
        }

        for (i = 0; i < 256; i++)
        {
            state[i] = (byte)(i);
        }

        int keyIndex = 0;

        for (i = 0; i < 256; i++)
        {
            // 255 & key[keyIndex] reads the key byte as unsigned; keyIndex wraps, so a 5-byte key
            // is cycled through about 51 times, and an empty key throws
            // ArrayIndexOutOfBoundsException.
            j = 255 & (j + (255 & key[keyIndex]) + state[i]);
            byte tmp = state[i];
            state[i] = state[j];
            state[j] = tmp;
            keyIndex++;
            keyIndex %= key.length;
        }
    }
}

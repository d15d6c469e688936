/*
 * Static helper that turns a hex string into bytes, two digits per byte, with the first digit as
 * the high half.
 */
package com.e247.text;

public final class HexDecoder {
    private HexDecoder() {
    }

    /**
     * "0aFF" gives {0x0a, 0xff}. Throws IllegalArgumentException for an odd length or a non-hex digit.
     */
    public static byte[] hexToBytes(String hex) {
        // A null string throws NullPointerException here. An empty string passes and gives an
        // empty array.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex digits");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit returns -1 for anything that is not a digit in base 16, and the
            // check below catches that.
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not a hex digit at " + (2 * i));
            }
            // For "ff", high 15 shifted to 240 plus low 15 gives 255, which the byte cast stores
            // as -1.
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}

/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the digest as hex text.
 */
package lib.hash.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {
    private HashUtil() {
    }

    /**
     * The MD5 of value as 32 lower-case hex digits, safe as a file name.
     */
    public static String hash(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x prints each byte unsigned and padded to two digits, so -1 gives "ff" and 10
                // gives "0a"; the 16 digest bytes make 32 characters.
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

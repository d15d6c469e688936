package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the music service's media servers and key service: the placeholder cover images, the track files
 * (a generated one-second tone per track) and the download answer, whose track file is RC4-encrypted under a
 * fresh key that is handed out wrapped with RC4(device id + client secret), as the app's KeyedDecryptor unwraps it.
 */
public final class Media {
    private static final class Ticket { String trackId; int quality; byte[] key; }

    private final Map<String, Ticket> tickets = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The download answer for a track, to be decrypted on the device udid with the client secret it sent. */
    String download(String trackId, String udid, String clientSecret, String quality, String base) {
        if (clientSecret == null || clientSecret.isBlank()) throw new StubServer.Refused("No client secret");
        Ticket ticket = new Ticket();
        ticket.trackId = trackId;
        ticket.quality = "0".equals(quality) ? 0 : 1;
        ticket.key = bytes(16);
        byte[] wrapped = HexFormat.of().withUpperCase().formatHex(ticket.key).getBytes(StandardCharsets.US_ASCII);
        rc4((udid + clientSecret).getBytes(StandardCharsets.UTF_8), wrapped);
        String id = HexFormat.of().formatHex(bytes(8));
        tickets.put(id, ticket);
        return "<download>" + Catalogue.el("url", base + "file/" + id + ".wav") + Catalogue.el("key", HexFormat.of().formatHex(wrapped))
                + Catalogue.el("lm_datafile_id", trackId + ticket.quality) + Catalogue.el("quality", ticket.quality) + "</download>";
    }

    /** The encrypted track file of a download answer's url, or null for an unknown one. */
    byte[] file(String id) {
        Ticket ticket = tickets.get(id);
        if (ticket == null) return null;
        byte[] data = audio(ticket.trackId, ticket.quality);
        rc4(ticket.key, data);
        return data;
    }

    static byte[] bytes(int count) {
        byte[] b = new byte[count];
        RANDOM.nextBytes(b);
        return b;
    }

    /** The plain track file: a one-second 8-bit mono WAV tone, 8 kHz at quality 0 and 16 kHz at quality 1. */
    public static byte[] audio(String trackId, int quality) {
        int rate = quality == 0 ? 8000 : 16000;
        ByteBuffer b = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate);
        double hertz = 220 + Integer.parseInt(trackId) % 100 * 5;
        for (int i = 0; i < rate; i++) {
            b.put((byte) (128 + 100 * Math.sin(2 * Math.PI * hertz * i / rate)));
        }
        return b.array();
    }

    static void rc4(byte[] key, byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) s[i] = i;
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 255)) & 255;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 255;
            j = (j + s[i]) & 255;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            data[n] ^= s[(s[i] + s[j]) & 255];
        }
    }

    /** A square PNG of the given size in one colour drawn from the image name. */
    static byte[] png(String name, int pixels) throws IOException {
        int rgb = name.hashCode() | 0x404040;
        int row = 1 + 3 * pixels;
        byte[] raw = new byte[pixels * row];
        for (int y = 0; y < pixels; y++) {
            for (int x = 0; x < pixels; x++) {
                raw[y * row + 1 + 3 * x] = (byte) (rgb >> 16);
                raw[y * row + 2 + 3 * x] = (byte) (rgb >> 8);
                raw[y * row + 3 + 3 * x] = (byte) rgb;
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
            out.write(raw);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(pixels).putInt(pixels).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

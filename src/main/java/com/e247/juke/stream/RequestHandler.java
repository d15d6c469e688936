/*
 * Serves one local HTTP request per connection on its own thread. run parses the request line into
 * a track id and checksum, then checks the checksum against an MD5 of "12_<trackId>_<deviceId>".
 * If both pass, it opens the track stream, sends a 200 header and pipes the body; any parse,
 * checksum or open failure gets a bare 500 instead. parseRequest sets the fields that
 * validateChecksum and run read, so it must run first.
 */
package com.e247.juke.stream;

import android.os.Build;

import com.e247.util.log.Logger;
import com.e247.juke.ApplicationController;
import com.e247.juke.crypto.AppDeviceIdProvider;
import com.e247.juke.crypto.DeviceIdProvider;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RequestHandler extends Thread implements RequestProcessor {
    private static final Pattern REQUEST_PATTERN;

    static {
        // Matches only the start of the request line: GET or HEAD, a slash, a decimal track id, an
        // underscore and 32 hex digits. For "GET /42_" plus 32 hex digits, the groups are GET, 42
        // and the digits; anything after them is ignored.
        REQUEST_PATTERN = Pattern.compile("^(GET|HEAD) /([0-9]+)_([a-fA-F0-9]{32})");
    }

    private String method;
    private int trackId;
    private String checksum;
    private Socket socket;
    private StreamFactory trackStreamProvider;
    private DeviceIdProvider deviceIdProvider;

    public RequestHandler(Socket socket, StreamFactory streamFactory) {
        // Uses the application's device id for checksum validation.
        this(socket, streamFactory, new AppDeviceIdProvider());
    }

    RequestHandler(Socket socket, StreamFactory streamFactory, DeviceIdProvider deviceIdProvider) {
        this.socket = socket;
        this.trackStreamProvider = streamFactory;
        this.deviceIdProvider = deviceIdProvider;
        Logger.debug("RequestHandler", "New request handler created");
    }

    public void run() {
        DataOutputStream out = null;
        TrackStream trackStream = null;
        try {
            // The output is buffered, so nothing reaches the client until a flush.
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));

            // The && short-circuits: the checksum is checked only after a successful parse,
            // because it relies on the trackId and checksum set there.
            if (parseRequest() && validateChecksum()) {
                try {
                    trackStream = openTrackStream(trackId);
                    long contentLength = trackStream.getContentLength();
                    // The header is sent only after the stream opens, so an open failure can still
                    // be answered with a 500.
                    sendHeader(out, contentLength);
                } catch (Exception e) {
                    Logger.errorWithCause("RequestHandler", "Error getting track stream", e);
                    sendErrorHeader(out);
                    // return still runs the finally block, which closes the output and any stream
                    // that was opened.
                    return;
                }

                InputStream in = trackStream.asInputStream();
                // pipe closes both streams itself, and the finally block closes them again.
                pipe(in, out);
            } else {
                sendErrorHeader(out);
            }
        } catch (IOException e) {
            Logger.errorWithCause("RequestHandler", "Failed process request", e);
        } finally {
            try {
                if (out != null) {
                    // Closing a socket's output stream also closes the socket.
                    out.close();
                }

                if (trackStream != null) {
                    trackStream.close();
                }
            } catch (IOException ignore) {
            }
        }
    }

    boolean parseRequest() {
        boolean success = true;
        try {
            // Only the first line is read, using the default charset; any headers that follow are
            // ignored.
            BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            // read request line
            String request = br.readLine();
            // If the client closes before sending a line, request is null and the matcher throws
            // NullPointerException, which is caught below as a parse failure.
            Logger.debug("RequestHandler", "RequestLine: " + request);
            Matcher matcher = REQUEST_PATTERN.matcher(request);

            if (matcher.find()) {
                method = matcher.group(1);
                // An id beyond int range, such as 3000000000, makes parseInt throw, and the catch
                // treats that as a failed parse.
                trackId = Integer.parseInt(matcher.group(2));
                checksum = matcher.group(3);
                Logger.debug("RequestHandler", "Successfully parsed request. (TrackId: " + trackId + ")");
            } else {
                success = false;
            }
        } catch (Exception e) {
            Logger.errorWithCause("RequestHandler", "Failed to parse request", e);
            success = false;
        }
        return success;
    }

    boolean validateChecksum() {
        boolean valid = true;
        StringBuilder checksumString = new StringBuilder();
        // The expected value hashes "12_", the track id, "_" and the device id; for track 42 that
        // is "12_42_" followed by the id.
        checksumString.append("12_");
        checksumString.append(trackId);
        checksumString.append("_");
        checksumString.append(deviceIdProvider.getDeviceId());
        try {
            String expectedChecksum = md5Hex(checksumString.toString());
            // The comparison ignores case because md5Hex produces uppercase while the request may
            // send either case.
            valid = expectedChecksum.equalsIgnoreCase(checksum);
            Logger.debug("RequestHandler", "Checksum valid = " + valid);
        } catch (Exception e) {
            Logger.errorWithCause("RequestHandler", "Failed validating checksum", e);
            valid = false;
        }
        return valid;
    }

    // Retries while the track file is missing, starting its download each time, and gives up after five attempts.
    private TrackStream openTrackStream(int trackId) throws FileNotFoundException, InvalidKeyException {
        // Counts attempts: five openStream calls and four download requests are made before giving
        // up, with no delay between them.
        int fileRequestCount = 0;
        while (true) {
            fileRequestCount++;
            try {
                return trackStreamProvider.openStream(trackId);
            } catch (FileNotFoundException e) {
                if (fileRequestCount >= 5) {
                    Logger.errorWithCause("RequestHandler", "Getting track stream failed, giving up", e);
                    throw e;
                }
                Logger.warn("RequestHandler", "Requested track where download was not started. Starting download attempt " + fileRequestCount);
                ApplicationController.getInstance().getDownloadController().queueStream(trackId);
            } catch (InvalidKeyException e) {
                throw e;
            }
        }
    }

    private void sendErrorHeader(DataOutputStream out) throws IOException {
        // A status line with no headers or body.
        String head = "HTTP/1.1 500 ERROR\r\n\r\n";
        Logger.debug("RequestHandler", "Sending header: " + head);
        out.writeBytes(head);
        out.flush();
    }

    private void sendHeader(DataOutputStream out, long contentLength) throws IOException {
        StringBuilder header = new StringBuilder();
        header.append("HTTP/1.1 200 OK\r\n");
        header.append("Accept-Ranges: none\r\n");
        header.append("Allow: GET, HEAD\r\n");
        header.append("Content-Type: audio/mp4\r\n");
        header.append("Connection: close\r\n");
        // Content-Length is sent only below API level M; from M on it is omitted, and the body
        // ends when the connection closes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            header.append("Content-Length: " + contentLength + "\r\n");
        }
        header.append("\r\n");
        Logger.debug("RequestHandler", "Sending header: " + header.toString());
        out.writeBytes(header.toString());
        out.flush();
    }

    private static String md5Hex(String message)
            throws NoSuchAlgorithmException {
        // Digests the message's default-charset bytes and renders the result as 32 uppercase hex
        // digits.
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(message.getBytes(), 0, message.length());
        byte[] digest = md.digest();
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(String.format("%02X", b));
        }

        return sb.toString();
    }

    private static void pipe(InputStream istream, OutputStream ostream) {
        Logger.debug("RequestHandler", "Starting to sent stream to player");

        // Each read pulls up to 32 KB.
        int BUFFER_SIZE = 32768;

        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead = 0;
        int totalBytes = 0;
        try {
            // Loops until read returns -1; a read of 0 bytes writes nothing and continues.
            while ((bytesRead = istream.read(buffer, 0, BUFFER_SIZE)) >= 0) {
                ostream.write(buffer, 0, bytesRead);
                totalBytes += bytesRead;
            }
            Logger.info("RequestHandler", "Done streaming to player. Sucessfully sent " + totalBytes + "bytes");
        } catch (IOException e) {
            // A read or write failure, such as the client disconnecting, ends streaming; the log
            // records the bytes sent so far.
            Logger.errorWithCause("RequestHandler", "Error sending stream after " + totalBytes + " bytes sent.", e);
        } finally {
            try {
                if (istream != null) {
                    istream.close();
                }

                if (ostream != null) {
                    ostream.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}

/*
 * Builds the processor that serves one accepted client connection.
 */
package com.e247.juke.stream;

import java.net.Socket;

interface HandlerFactory {
    RequestProcessor create(Socket socket);
}

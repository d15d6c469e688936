/*
 * Supplies the listening socket that the streaming server accepts connections on.
 */
package com.e247.juke.stream;

import java.io.IOException;
import java.net.ServerSocket;

interface ServerSocketFactory {
    ServerSocket createServerSocket() throws IOException;
}

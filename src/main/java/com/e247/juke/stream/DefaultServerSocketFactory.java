/*
 * Listens on loopback only; port 0 lets the system pick a free port, and backlog 0 selects the
 * default queue length.
 */
package com.e247.juke.stream;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

class DefaultServerSocketFactory implements ServerSocketFactory {
    public ServerSocket createServerSocket() throws IOException {
        return new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
    }
}

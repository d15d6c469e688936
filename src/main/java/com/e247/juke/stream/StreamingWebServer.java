/*
 * Runs a local accept loop. start creates the server socket, sets running and hands this object to
 * the scheduler, which runs the loop. Each accepted socket gets its own handler, started so that
 * the loop can return to accept at once. stop clears running and closes the socket, which makes a
 * blocked accept throw SocketException and ends the loop quietly. getPort reports the
 * system-chosen port that clients connect to.
 */
package com.e247.juke.stream;

import com.e247.util.log.Logger;
import com.e247.text.Scheduler;
import com.e247.text.ThreadScheduler;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

public class StreamingWebServer implements Runnable {
    private ServerSocket serverSocket;
    private boolean running;
    private Scheduler registry;
    private ServerSocketFactory socketFactory;
    private HandlerFactory handlerFactory;

    public StreamingWebServer() {
        this(new DefaultServerSocketFactory(), new ThreadScheduler(), new DefaultHandlerFactory());
    }

    StreamingWebServer(ServerSocketFactory serverSocketFactory, Scheduler scheduler, HandlerFactory handlerFactory) {
        this.socketFactory = serverSocketFactory;
        this.registry = scheduler;
        this.handlerFactory = handlerFactory;
    }

    public void start() {
        try {
            // running is set before scheduling so the loop sees it as true on entry.
            running = true;
            serverSocket = socketFactory.createServerSocket();
            // If creating the socket throws, the exception is discarded and nothing is scheduled.
            registry.execute(this);
        } catch (IOException ignore) {
        }
    }

    public void stop() {
        running = false;
        try {
            // Closing unblocks a pending accept in run with a SocketException.
            serverSocket.close();
        } catch (IOException ignore) {
        }
    }

    public int getPort() {
        // Port 0 was requested, so this is the system-assigned port and is meaningful only after
        // start succeeded.
        return serverSocket.getLocalPort();
    }

    public void run() {
        Socket socket;
        try {
            // Covers the case where start could not create the socket.
            if (serverSocket == null) {
                return;
            }

            Logger.debug("StreamingWebServer", "WebServer Started");
            while (running) {
                socket = serverSocket.accept();
                // The handler runs on its own thread, so a slow client does not block further
                // accepts.
                handlerFactory.create(socket).start();
            }
        } catch (SocketException ignore) {
        } catch (Exception e) {
            Logger.errorWithCause("StreamingWebServer", "Web Server failed to run", e);
        } finally {
            // Runs however the loop ends, so running is false once the loop has exited.
            running = false;
            Logger.debug("StreamingWebServer", "WebServer Stopped");
        }
    }
}

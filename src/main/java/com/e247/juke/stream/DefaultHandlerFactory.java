/*
 * Gives each accepted socket a new RequestHandler with its own stream factory.
 */
package com.e247.juke.stream;

import java.net.Socket;

class DefaultHandlerFactory implements HandlerFactory {
    @Override
    public RequestProcessor create(Socket socket) {
        return new RequestHandler(socket, new StreamFactoryImpl());
    }
}
